/*
 * Stores kitchen orders in SQLite across three tables: a master row per order, a row per order
 * line and a row per option, all keyed by the date code DATA_CD and the sequence SEQ_NO.
 * insertOrder numbers each new order within its day and writes its lines and options beneath it.
 * countTodayOrders counts today's master rows, and loadOrders reads master rows for a date range
 * into a list. Table names carry the database version, so each version works on its own set of
 * tables.
 */
package com.ralvibex.kitchenordercall;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvibex.kitchenordercall.b.ApiResult;
import com.ralvibex.kitchenordercall.b.AppConfig;
import com.ralvibex.kitchenordercall.b.AppException;
import com.ralvibex.kitchenordercall.b.Utils;
import com.ralvibex.kitchenordercall.ui.OrderCard;
import com.ralvibex.kitchenordercall.ui.OrderItem;
import com.ralvibex.kitchenordercall.ui.OrderLine;
import com.ralvibex.kitchenordercall.ui.OrderOption;

import java.util.ArrayList;
import java.util.Date;

public class OrderDbHelper extends SQLiteOpenHelper {
  private String orderTableName;
  private String orderDetailTableName;
  private String orderOptionTableName;

  OrderDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, factory, version);

    // Set once here from the version, for example T_ORDER_MST_3 for version 3.
    this.orderTableName = "T_ORDER_MST_" + version;
    this.orderDetailTableName = "T_ORDER_DET_" + version;
    this.orderOptionTableName = "T_ORDER_OPT_" + version;
  }

  // Doubles single quotes so text values can be embedded in SQL literals
  private static String escape(Object value) {
    // For example it's becomes it''s; a null value becomes the text null through String.valueOf.
    return String.valueOf(value).replace("'", "''");
  }

  /**
   * Creates all three tables with no keys or indexes; rows are linked only by the DATA_CD, SEQ_NO
   * and DET_NO values that insertOrder writes.
   */
  private void createTables(SQLiteDatabase database) {
    StringBuilder sql = new StringBuilder();
    sql.append("create table ").append(this.orderTableName);
    sql.append(" ( DATA_CD TEXT, SEQ_NO INTEGER, ORDER_NO INTEGER, ORDER_DT TEXT, CALL_DT TEXT, WAIT_NO INTEGER, BILL_NO TEXT, STORE_NM TEXT");
    sql.append(", DEL_DT TEXT, ORDER_LIST TEXT, PASS_DT TEXT, OUT_DT TEXT");
    sql.append(")");
    database.execSQL(sql.toString());

    sql.delete(0, sql.length());
    sql.append("create table ").append(this.orderDetailTableName);
    sql.append(" ( DATA_CD TEXT, SEQ_NO INTEGER, DET_NO INTEGER, PROD_NM TEXT, PROD_QTY INTEGER, MSG TEXT ");
    sql.append(")");
    database.execSQL(sql.toString());

    sql.delete(0, sql.length());
    sql.append("create table ").append(this.orderOptionTableName);
    sql.append(" ( DATA_CD TEXT, SEQ_NO INTEGER, DET_NO INTEGER, OPT_NO INTEGER, OPTION_NM TEXT, OPTION_QTY INTEGER ");
    sql.append(")");
    database.execSQL(sql.toString());
  }

  /**
   * The count of today's orders is returned in count. On an exception only message is set.
   */
  public ApiResult countTodayOrders() {
    ApiResult result = new ApiResult();
    try {
      Date upd_time = new Date();
      // DATA_CD holds a date formatted with AppConfig.dateFormat, so the same format selects
      // today's rows.
      String cur_date = AppConfig.dateFormat.format(upd_time);

      StringBuilder sql = new StringBuilder();
      sql.append("select count(*) from ").append(this.orderTableName);
      sql.append(" where DATA_CD = '").append(cur_date).append("'");

      SQLiteDatabase database = getReadableDatabase();
      Cursor cursor = database.rawQuery(sql.toString(), null);
      if (cursor == null) throw new AppException(R.string.message_not_exists_list);

      if (cursor.moveToFirst()) {
        // count(*) yields one row, so count is set whenever the query succeeds; otherwise it keeps
        // ApiResult's default.
        result.count = cursor.getInt(0);
      }

      cursor.close();
    } catch (Exception ex) {
      result.message = Utils.getErrorMessage(ex);
    }
    return result;
  }

  /**
   * Fills orderItems with master rows whose DATA_CD lies between the two dates, inclusive and
   * compared as text, ordered by date then sequence. Returns an empty string on success or the
   * error message on failure; if the query fails before any row is read, the list keeps its old
   * contents.
   */
  public String loadOrders(ArrayList<OrderItem> orderItems, String start_date, String end_date) {
    StringBuilder sql;
    SQLiteDatabase database;
    try {
      sql = new StringBuilder();
      sql.append("select DATA_CD, ORDER_NO, ORDER_LIST, ORDER_DT, OUT_DT, PASS_DT, DEL_DT from ").append(this.orderTableName);
      sql.append(" where DATA_CD between '").append(escape(start_date)).append("' and '").append(escape(end_date)).append("'");
      sql.append(" order by DATA_CD, SEQ_NO");

      database = getReadableDatabase();
      Cursor cursor = database.rawQuery(sql.toString(), null);
      if (cursor == null) throw new AppException(R.string.message_not_exists_list);

      if (cursor.moveToFirst()) {
        // The list is cleared only after the query succeeds, in both branches, so a successful
        // query with no rows leaves it empty.
        orderItems.clear();
        int count = 0;
        do {
          count++;
          // The first value is a running row number from 1, not the stored SEQ_NO; three rows give
          // 1, 2 and 3.
          orderItems.add(new OrderItem(Utils.toText(count)   // row number
              , Utils.toText(cursor.getString(0))   // DATA_CD
              , Utils.toText(cursor.getInt(1))   // ORDER_NO
              , Utils.toText(cursor.getString(2))   // ORDER_LIST
              , Utils.toText(cursor.getString(3))   // ORDER_DT
              , Utils.toText(cursor.getString(4))   // OUT_DT
              , Utils.toText(cursor.getString(5))   // PASS_DT
              , Utils.toText(cursor.getString(6))   // DEL_DT
              ));
        } while (cursor.moveToNext());
      } else {
        orderItems.clear();
      }
      cursor.close();
    } catch (Exception ex) {
      return Utils.getErrorMessage(ex);
    }
    return "";
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    createTables(sqLiteDatabase);
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    createTables(sqLiteDatabase);
  }

  /**
   * Writes one order: the master row, then one detail row per line, then one option row per option
   * of that line. Returns true when every statement runs; otherwise it shows an alert and returns
   * false, and rows written before the failure are not removed here.
   */
  public boolean insertOrder(OrderCard orderCard) {
    try {
      SQLiteDatabase database = getReadableDatabase();
      // The card's start time, not the current time, decides which day the order is filed under.
      String cur_date = AppConfig.dateFormat.format(orderCard.startTime);

      int seq_no;
      StringBuilder sql = new StringBuilder();
      sql.append("select max(SEQ_NO) from ").append(this.orderTableName);
      sql.append(" where DATA_CD = '").append(cur_date).append("'");

      Cursor cursor = database.rawQuery(sql.toString(), null);
      if (cursor == null) {
        seq_no = 1;
      } else {
        cursor.moveToFirst();
        // SEQ_NO counts up within a day: if today's highest is 4, the new order gets 5.
        seq_no = cursor.getInt(0) + 1;
        cursor.close();
      }

      SQLiteDatabase writableDatabase = getWritableDatabase();
      sql.delete(0, sql.length());
      sql.append("insert into ").append(this.orderTableName);
      // Values are placed by position. Not every field matches its column's name (orderDate goes to
      // CALL_DT, elapsed to PASS_DT), and loadOrders reads these columns back, so keep both lists
      // in step.
      sql.append("(DATA_CD, SEQ_NO, ORDER_NO, ORDER_DT, CALL_DT, WAIT_NO, BILL_NO, STORE_NM, DEL_DT, ORDER_LIST, PASS_DT, OUT_DT)");
      sql.append(" values ");
      sql.append("(");
      sql.append("'").append(cur_date).append("'");
      sql.append(", ").append(seq_no);
      sql.append(", ").append(orderCard.orderNo);
      // ORDER_DT gets only the start time in the short time format, while the date part lives in
      // DATA_CD.
      sql.append(", '").append(AppConfig.shortTimeFormat.format(orderCard.startTime)).append("'");
      sql.append(", '").append(escape(orderCard.orderDate)).append("'");
      sql.append(", ").append(orderCard.waitNo);
      sql.append(", '").append(escape(orderCard.billNo)).append("'");
      sql.append(", '").append(escape(orderCard.storeName)).append("'");
      sql.append(", '").append(escape(orderCard.deleteTime)).append("'");
      sql.append(", '").append(escape(orderCard.orderSummary)).append("'");
      sql.append(", '").append(escape(orderCard.elapsed)).append("'");
      sql.append(", '").append(escape(orderCard.outTime)).append("'");
      sql.append(" )");
      writableDatabase.execSQL(sql.toString());

      int det_no;
      sql = new StringBuilder();
      sql.append("select max(DET_NO) from ").append(this.orderDetailTableName);
      sql.append(" where DATA_CD = '").append(cur_date).append("'");
      sql.append(" and SEQ_NO = ").append(seq_no);

      // det_no continues from the highest DET_NO already stored for this date and sequence, and
      // each line below takes the next number; starting from 0, three lines get 1, 2 and 3.
      cursor = database.rawQuery(sql.toString(), null);
      if (cursor == null) {
        det_no = 0;
      } else {
        cursor.moveToFirst();
        det_no = cursor.getInt(0);
        cursor.close();
      }

      for (int i = 0; i < orderCard.orderLines.size(); i++) {
        OrderLine line = orderCard.orderLines.get(i);

        det_no++;
        sql = new StringBuilder();
        sql.append("insert into ").append(this.orderDetailTableName);
        sql.append("(DATA_CD, SEQ_NO, DET_NO, PROD_NM, PROD_QTY, MSG)");
        sql.append(" values ");
        sql.append("(");
        sql.append("'").append(cur_date).append("'");
        sql.append(", ").append(seq_no);
        sql.append(", ").append(det_no);
        sql.append(", '").append(escape(line.name)).append("'");
        sql.append(", ").append(line.quantity);
        sql.append(", '").append(escape(line.message)).append("'");
        sql.append(")");
        writableDatabase.execSQL(sql.toString());

        // Option numbers restart at 1 for each line, so an option is identified by DATA_CD,
        // SEQ_NO, DET_NO and OPT_NO together.
        int opt_no = 0;
        for (int j = 0; j < line.options.size(); j++) {
          OrderOption option = line.options.get(j);

          opt_no++;
          sql = new StringBuilder();
          sql.append("insert into ").append(this.orderOptionTableName);
          sql.append("(DATA_CD, SEQ_NO, DET_NO, OPT_NO, OPTION_NM, OPTION_QTY)");
          sql.append(" values ");
          sql.append("(");
          sql.append("'").append(cur_date).append("'");
          sql.append(", ").append(seq_no);
          sql.append(", ").append(det_no);
          sql.append(", ").append(opt_no);
          sql.append(", '").append(escape(option.name)).append("'");
          sql.append(", ").append(option.quantity);
          sql.append(")");
          writableDatabase.execSQL(sql.toString());
        }
      }
    } catch (Exception ex) {
      // Errors are shown to the user here rather than returned, so callers only see false.
      Utils.showAlert(Utils.getErrorMessage(ex));
      return false;
    }
    return true;
  }
}

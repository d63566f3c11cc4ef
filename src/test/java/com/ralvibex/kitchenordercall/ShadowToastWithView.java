/*
 * Installed as Robolectric's Toast shadow, it keeps ShadowToast's recording of each toast and adds
 * a view holding the text under android.R.id.message, so code that reads a toast's view finds its
 * message.
 */
package com.ralvibex.kitchenordercall;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Robolectric's ShadowToast.makeText leaves getView() null; give text toasts a LinearLayout(TextView) like old Android did. */
@Implements(Toast.class)
public class ShadowToastWithView extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout layout = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        message.setText(text);
        layout.addView(message);
        toast.setView(layout);
        return toast;
    }

    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        // The resource text is looked up first, so both forms get the same view.
        return makeText(context, context.getResources().getText(resId), duration);
    }
}

package com.ralvibex.kitchenordercall.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * An InputFilter that restricts text input to valid IP address segments.
 */
class IpAddressInputFilter implements InputFilter
{
    final SetupDialog settings;

    IpAddressInputFilter(SetupDialog settings)
    {
        this.settings = settings;
    }

    /**
     * Only insertions are checked; deletions always pass, so removing digits can leave text like
     * "1..3", which then rejects every further insert.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        // Only validate when new characters are being inserted
        if (end > start)
        {
            // Reconstruct the resulting text after the insertion
            String originalText = dest.toString();
            // The regex accepts up to four dot-separated groups of 1 to 3 digits and allows a
            // trailing dot: "192.168." passes, but "1.2.3.4.5" and ".1" fail.
            String resultingText = originalText.substring(0, dstart) + source.subSequence(start, end) + originalText.substring(dend);

            // Check if the text matches the pattern of partial/complete IP address
            if (!resultingText.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?"))
            {
                // Returning "" drops the whole insertion and leaves the field as it was.
                return "";
            }

            // Split the text by dots and validate each segment is <= 255
            String[] splits = resultingText.split("\\.");

            // split drops trailing empty parts, so "10." yields ["10"]. A group has at most 3
            // digits, so valueOf cannot overflow, and "256" is rejected.
            for (int i = 0; i < splits.length; i++)
            {
                if (Integer.valueOf(splits[i]) > 255)
                {
                    return "";
                }
            }
        }

        // Allow the input if all validations pass
        return null;
    }
}

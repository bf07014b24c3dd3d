/*
 * EditText that, after a paste from its text context menu, replaces its whole content with
 * pendingText and moves the cursor to the end.
 */
package com.cyrevo.pointblank.companionapp.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MonitoringEditText extends AppCompatEditText
{
    public String pendingText = "";

    public MonitoringEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public final boolean onTextContextMenuItem(int id)
    {
        final boolean handled = super.onTextContextMenuItem(id);
        switch (id)
        {
            case android.R.id.paste:
            {
                // Super has already inserted the clipboard text, so this setText discards it; the
                // return value still reports super's handling.
                setText(pendingText);
                setSelection(length());
                break;
            }
        }
        return handled;
    }
}

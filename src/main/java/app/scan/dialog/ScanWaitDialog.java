/*
 * Full-screen, untitled wait dialog built from the dialogs_scan layout. Outside touches and back
 * presses do not close it, so it stays up until code calls dismiss.
 */
package app.scan.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import capstone.technology.duplicatefileremove.R;

public class ScanWaitDialog extends Dialog {
    @SuppressLint("ResourceType")
    public ScanWaitDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);

        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.dialogs_scan);

        TextView txtWait = (TextView) this.findViewById(R.id.txtWait);
    }

    @Override
    public void onBackPressed() {
        // back presses are ignored while the scan is running
    }

}

package heb.apps.shmirat.halashon;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialog which describe the current version.
 */
public class WhatsNewDialog extends AlertDialog.Builder {


    /**
     * Builds only; the caller must call show. The message is the whole text of the asset file.
     */
    public WhatsNewDialog(Context context) {
        super(context);

        setTitle(R.string.whats_new);

        String message = AssetFile.readAssetFile(context, "text/whats_new.txt");
        setMessage(message);
        setPositiveButton(android.R.string.ok, null);

    }

}

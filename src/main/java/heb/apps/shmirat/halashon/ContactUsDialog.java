/*
 * Shows an email contact dialog with a text box. The send button stays disabled until the text
 * holds something other than spaces and newlines. Sending opens a mail chooser whose body is the
 * user's text followed by the Android version, the device model and the screen resolution. The
 * send button is looked up inside the show listener because the dialog's buttons exist only after
 * it is shown.
 */
package heb.apps.shmirat.halashon;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ContactUsDialog extends AlertDialog
{
	public ContactUsDialog(final Context context)
	{
		super(context);
		final EditText et_content=new EditText(context);
		et_content.setBackgroundColor(Color.WHITE);
		et_content.setTextColor(Color.BLACK);
		et_content.setMinLines(3);
		setTitle(context.getString(R.string.contact_us));
		setMessage(context.getString(R.string.content));
		setIcon(android.R.drawable.ic_dialog_email);
		setView(et_content);
		setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.send_message), new DialogInterface.OnClickListener()
		{
			@Override
		    public void onClick(DialogInterface di, int which)
			{
				// The text watcher already keeps the button disabled for blank input, but this
				// length check still guards against an empty box.
				if(et_content.getText().toString().length()>0)
				{
					Intent emailIntent=new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", context.getString(R.string.email_address), null));
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
					String text=et_content.getText().toString();
					String versionLabel=context.getString(R.string.android_version)+": ", version=Build.VERSION.RELEASE;
					String modelLabel=context.getString(R.string.model)+": ", model=Build.MODEL;
					String resolutionLabel=context.getString(R.string.resolution)+": ";
					WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
					Display display=wm.getDefaultDisplay();
					DisplayMetrics metrics=new DisplayMetrics();
					display.getMetrics(metrics);
					// The size comes from the default display's metrics, in pixels.
					String width=String.valueOf(metrics.widthPixels), height=String.valueOf(metrics.heightPixels), pixelsLabel=" "+context.getString(R.string.pixels);
					
					// The body is the user's text, four newlines, then one labelled line each for
					// version, model and resolution. A resolution line reads like "1080*1920"
					// followed by the pixels label.
					String emailMessage=text+"\n\n\n\n"+versionLabel+version+"\n"+modelLabel+model+"\n"+resolutionLabel+width+"*"+height+pixelsLabel;
					
					emailIntent.putExtra(Intent.EXTRA_TEXT, emailMessage);
					context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_message)+" "+context.getString(R.string.via)));
				}
				else Toast.makeText(context.getApplicationContext(), context.getString(R.string.fill_message), Toast.LENGTH_LONG).show();
			}
		});
		setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
            public void onShow(DialogInterface dialog)
			{
				final Button bt_positive=ContactUsDialog.this.getButton(BUTTON_POSITIVE);
				// Sending starts disabled, because the box is empty when the dialog opens.
				bt_positive.setEnabled(false);
				et_content.addTextChangedListener(new TextWatcher() 
				{
				    @Override
				    public void onTextChanged(CharSequence s, int start, int before, int count){ }

				    @Override
				    public void beforeTextChanged(CharSequence s, int start, int count, int after){ }

				    @Override
				    public void afterTextChanged(Editable s)
				    {
				    	String message=et_content.getText().toString();
				        // Every edit re-checks the whole text, so deleting back to blank disables
				        // sending again.
				        if(ContactUsDialog.this.checkCorrectMessage(message)==true) bt_positive.setEnabled(true);
				        else bt_positive.setEnabled(false);
				    }

				});
			}
		});
	}
	
	public boolean checkCorrectMessage(String message)
	{
		if(message==null) return false;
		// Only spaces and newlines are removed. For example, " \n " becomes empty and returns
		// false, while " a" returns true. Tabs still count as content.
		String withoutSpaces=message.replace(" ", "");
		String withoutNewLines=withoutSpaces.replace("\n", "");
		if(withoutNewLines.equals("")) return false;
		return true;
	}
}

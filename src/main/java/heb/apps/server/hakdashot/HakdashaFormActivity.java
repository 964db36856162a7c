/*
 * Collects the details for a purchased item: a type chosen from a spinner, a name, an e-mail and
 * notes, with the screen kept on and Back ignored. The SKU arrives as an intent extra set by the
 * manager after a successful purchase. On the send button the fields are checked; if all pass,
 * they are encoded as URL parameters and sent through a new manager, and the activity closes once
 * the success dialog is dismissed. Otherwise an error dialog lists each failed check.
 */
package heb.apps.server.hakdashot;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import heb.apps.lang.HebrewChar;
import heb.apps.net.UrlParamsBulider;
import heb.apps.support.R;
import heb.apps.util.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class HakdashaFormActivity extends AppCompatActivity implements View.OnClickListener {
	
	public static final String TAG = "HakdashaFormActivity";
	
	/**
	 * Intent extra key for the purchased SKU; the manager puts it before starting this activity.
	 */
	public static final String SKU_ID = "sku";
	
	private Spinner sp_hakdashotType;
	private TextView tv_nameExample;
	private EditText et_name, et_mail, et_notes;
	private Button bt_sendForm;
	
	private String sku;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_fill_form);
		
		sp_hakdashotType = (Spinner) findViewById(R.id.spinner_hakdasha_type);
		tv_nameExample = (TextView) findViewById(R.id.textView_nameExample);
		et_name = (EditText) findViewById(R.id.editText_name);
		et_mail = (EditText) findViewById(R.id.editText_email);
		et_notes = (EditText) findViewById(R.id.editText_notes);
		bt_sendForm = (Button) findViewById(R.id.button_sendForm);
		
		// The SKU is posted with the form as the sku parameter in buildPhpRequestData.
		sku = getIntent().getExtras().getString(SKU_ID);
		
		if(sku == null){
			Log.e(TAG, "no include sku in extras!");
			finish();
		}
		
		// SET
		bt_sendForm.setOnClickListener(this);
		
		
		ArrayAdapter<CharSequence> adapterHakdashotType = ArrayAdapter.createFromResource(this, R.array.hakdasha_types, 
				android.R.layout.simple_spinner_dropdown_item);
		sp_hakdashotType.setAdapter(adapterHakdashotType);
		
		// Hides the example name as soon as the field holds any character, a space included, and
		// shows it again when the field is cleared.
		et_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() > 0){
					tv_nameExample.setVisibility(View.INVISIBLE);
				}else{
					tv_nameExample.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}

	@Override
	public void onBackPressed() {
		// back is disabled while filling the form
	}

	@Override
	public void onClick(View v) {
		String InvalidData = checkInvalidData();
		
		// An empty report means every check passed.
		if(InvalidData.equals("")){
			
			// POST DATA TO SERVER
			String phpRequestData = buildPhpRequestData();
			// Built with a null key and never given initilaze, so only sendRequestHakdashaForm is
			// used on it and billing setup is not started.
			HakdashotManager hm = new HakdashotManager(this, null);
			hm.sendRequestHakdashaForm(phpRequestData, new HakdashotManager.OnFinish() {
				
				@Override
				public void onFinish() {
					HakdashaFormActivity.this.finish();
				}
			});
		}else{
			// Each failed check adds its own bullet line under the general invalid-data text.
			String message = getString(R.string.invalid_data) + "\n\n" + InvalidData; 
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.error);
			dialog.setMessage(message);
			dialog.setIcon(R.drawable.ic_action_cancel);
			dialog.setPositiveButton(android.R.string.ok, null);
			dialog.create().show();
		}
	}
	
	/**
	 * Builds four parameters: the spinner label and the name joined by one space, the SKU, the
	 * e-mail, and the notes with the package name in front. For example, type "X" and name "Y"
	 * give hakdasha "X Y". UrlParamsBulider turns the list into the text that
	 * sendRequestHakdashaForm appends to the script URL.
	 */
	private String buildPhpRequestData(){

		// DATA array
		List<KeyValue<String,String>> params = new ArrayList<KeyValue<String,String>>();
		
		
		// HAKDASHA DATA
		String hakdasha = sp_hakdashotType.getSelectedItem().toString() + " " + et_name.getText().toString();
		params.add(new KeyValue<String, String>("hakdasha", hakdasha));
		
		// SKU 
		params.add(new KeyValue<String, String>("sku", sku));
		
		// MAIL
		String email = et_mail.getText().toString();
		params.add(new KeyValue<String, String>("mail", email));
		
		// NOTE
		String note = et_notes.getText().toString();
		
		// INCLUDE PACKAGENAME
		note = getPackageName() + " ~~~~~ " + note;
		params.add(new KeyValue<String, String>("notes", note));
		
		
		// BUILD URL
		String urlParams = UrlParamsBulider.buildUrlParams(params); 
		
		return urlParams;
	}
	
	/**
	 * Returns one bullet line per failed check, name first, or an empty string when all pass; a
	 * blank name with a bad address gives two lines.
	 */
	private String checkInvalidData(){
		
		StringBuilder InvalidDataLog = new StringBuilder();
		
		// NAME CHECK
		String name = et_name.getText().toString().replace(" ", "");
		if(name.equals("")){
			InvalidDataLog.append("• ");
			InvalidDataLog.append(getString(R.string.name));
			InvalidDataLog.append(" ");
			InvalidDataLog.append(getString(R.string.invalid_name));
			InvalidDataLog.append("\n");
		}
		
		// mail check
		String email = et_mail.getText().toString();
		if(!isValidEmail(email)){
			InvalidDataLog.append("• ");
			InvalidDataLog.append(getString(R.string.email));
			InvalidDataLog.append(" ");
			InvalidDataLog.append(getString(R.string.invalid_email));
			InvalidDataLog.append("\n");
		}
		
		return InvalidDataLog.toString();
	}
	
	/**
	 * An address passes only if the whole string matches the pattern and HebrewChar finds no
	 * Hebrew characters in it. The pattern needs at least one character before the @, at least one
	 * dot-ended part after it, and a final part of two or more word characters.
	 */
	private static boolean isValidEmail(String email) {
		
		String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
		
	    return email.matches(EMAIL_REGEX) && !HebrewChar.containHebrewChars(email);
	 }
	
}

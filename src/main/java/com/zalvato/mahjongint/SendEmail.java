/*
 * Shows a form whose Send button builds a debug email. The typed message is followed by each
 * GameScreen.gameLog entry on its own CRLF-separated line. The result goes to a chooser so the
 * user picks a mail app.
 */
package com.zalvato.mahjongint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Iterator;

public class SendEmail extends Activity {
 
    EditText textTo;
    EditText textSubject;
    EditText textMessage;
    Button buttonSend;
    
    @Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.email_main);

		buttonSend = findViewById(R.id.buttonSend);
		textMessage = findViewById(R.id.editTextMessage);

		buttonSend.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				String msg = textMessage.getText().toString();
				for (Iterator<String> i = GameScreen.gameLog.iterator(); i.hasNext();) {
				    String element = i.next();
				    msg += "\r\n" + element.toString();
				}
				Intent i = new Intent(Intent.ACTION_SEND);
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { "developer@mail.example" });
				i.putExtra(Intent.EXTRA_SUBJECT, "Debug Message");
				i.putExtra(Intent.EXTRA_TEXT, msg);
				// The message/rfc822 type limits the chooser to apps that handle email.
				i.setType("message/rfc822");
				startActivity(Intent.createChooser(i, "Choose an Email client :"));
			}

		});
	}
}

/*
 * Nickname entry screen that shows a text field prefilled with the manager's current nickname. On
 * OK it returns the typed text to the launching activity as the Nickname extra with RESULT_OK. If
 * the field is empty, it shows a toast and stays open.
 */
package dalvoLin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import quabevex.game.dalvoLin.R;

public class OffenceEditText extends Activity {

	EditText editText;
	Button button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edittextt);
		editText = (EditText) findViewById(R.id.editText_edittext);
		button = (Button) findViewById(R.id.button_edittext_ok);

		// Calling getInstance here constructs the manager if none exists yet.
		editText.setText(OffenceManager.getInstance().Nick);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String getstr = "";
				getstr = editText.getText().toString();

				// Only a zero-length string is rejected, so a nickname made only of spaces is
				// accepted.
				if (getstr.isEmpty()) {
					makeToast("사용하실 닉네임을 입력하세요.");
				} else {
					Intent intent = new Intent();
					intent.putExtra("Nickname", getstr);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});


	}

	// 텍스트 토스트 출력
	private void makeToast(String str) {
		Toast.makeText(OffenceEditText.this, str, Toast.LENGTH_SHORT).show();
	}
}

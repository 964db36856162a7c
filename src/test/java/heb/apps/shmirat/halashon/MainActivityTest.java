package heb.apps.shmirat.halashon;

import static org.junit.Assert.*;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void homeScreenShowsTheDate() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView tv = a.findViewById(R.id.textView_date);
		System.out.println("DATE: " + tv.getText());
		assertTrue(tv.getText().length() > 0);
	}
}

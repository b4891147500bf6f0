/*
 * Starts SecondActivity with the two date extras in MainActivity's d-M-yyyy form and reads back
 * its three text views joined by " / ". Each case thus checks the lunar age, the month and the
 * chart answer at once, against the English strings.
 */
package com.norvotec.chinesegender;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

    /** Opens the screen with the extras as MainActivity sends them and returns what it shows. */
    private static String show(String dogum, String sonadet) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("dogum", dogum)
                .putExtra("sonadet", sonadet);
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.txtYas)).getText() + " / "
                + ((TextView) activity.findViewById(R.id.txtAy)).getText() + " / "
                + ((TextView) activity.findViewById(R.id.txtCinsiyet)).getText();
    }

    @Test
    public void predictsFromLunarAgeAndMonthOfConception() {
        // 1 March plus 14 days is 15 March 2024, lunar age 35 and month 2, so the answer is row 35
        // - 18 = 17 of CHART, letter 1, which is B. A month later, letter 2 of the same row is G.
        assertEquals("Lunar age of the mother: 35 / Lunar month of conception: 2 / Boy", show("1-5-1990", "1-3-2024"));
        assertEquals("Lunar age of the mother: 35 / Lunar month of conception: 3 / Girl", show("1-5-1990", "1-4-2024"));
    }

    @Test
    public void lunarNewYearChangesAgeAndMonthNotTheGregorianOnes() {
        // Conception on 9 and 10 February 2024, the last day of 4660 and the first of 4661.
        assertEquals("Lunar age of the mother: 34 / Lunar month of conception: 12 / Boy", show("1-5-1990", "26-1-2024"));
        // Both answers are B: age 34, month 12 is row 16, letter 11, and age 35, month 1 is row
        // 17, letter 0.
        assertEquals("Lunar age of the mother: 35 / Lunar month of conception: 1 / Boy", show("1-5-1990", "27-1-2024"));
    }

    @Test
    public void ageOffTheChartShowsMessageInstead() {
        // The lunar years of 15 March 2024 and 1 May 2010 differ by 14, so the age is 15, below
        // 18. Only the age line is filled and the other two stay empty.
        assertEquals("The chart covers lunar ages 18 to 45 only; yours is 15. /  / ", show("1-5-2010", "1-3-2024"));
    }
}

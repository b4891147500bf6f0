package com.norvotec.chinesegender;

import android.icu.util.Calendar;
import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Result screen: from the mother's birth date and the first day of her last period (both d-M-yyyy,
 * as MainActivity writes them) it shows the traditional Chinese gender chart's prediction.
 */
public class SecondActivity extends AppCompatActivity {

    // One row per lunar age from 18 to 45, one letter per lunar month from 1 to 12: B boy, G girl.
    static final String[] CHART = {
            "GBGBBBBBBBBB", "BGBGGBBBBBGG", "GBGBBBBBBGBB", "BGGGGGGGGGGG", // 18-21
            "GBBGBGGBGGGG", "BBBGBBGGGBBG", "BGBBGBBGGGGG", "GBBGGBGBBBBB", // 22-25
            "BGBGGBGBGGGG", "GBGBGGBBBBGB", "BGBGGGBBBBGG", "GBGGBBBBBGGG", // 26-29
            "BGGGGGGGGGBB", "BGBGGGGGGGGB", "BGBGGGGGGGGB", "GBGBGGGBGGGB", // 30-33
            "BGBGGGGGGGBB", "BBGBGGGBGGBB", "GBBGBGGGBBBB", "BGBBGBGBGBGB", // 34-37
            "GBGBBGBGBGBG", "BGBBBGGBGBGG", "GBGBGBBGBGBG", "BGBGBGBBGBGB", // 38-41
            "GBGBGBGBBGBG", "BGBGBGBGBBBB", "BBGBBBGBGBGG", "GBBGGGBGBGBB", // 42-45
    };

    TextView txtYas;
    TextView txtAy;
    TextView txtCinsiyet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ikincisayfa);

        txtYas = findViewById(R.id.txtYas);
        txtAy = findViewById(R.id.txtAy);
        txtCinsiyet = findViewById(R.id.txtCinsiyet);

        ChineseCalendar dogum = toChinese(getIntent().getStringExtra("dogum"), 0);
        // Conception is taken as 14 days after the first day of the last period.
        ChineseCalendar gebelik = toChinese(getIntent().getStringExtra("sonadet"), 14);

        int yas = gebelik.get(Calendar.EXTENDED_YEAR) - dogum.get(Calendar.EXTENDED_YEAR) + 1;
        // MONTH is zero-based; a leap month gives the number of the month it repeats.
        int ay = gebelik.get(Calendar.MONTH) + 1;

        if (yas < 18 || yas > 45) {
            txtYas.setText(getString(R.string.offchart, yas));
            return;
        }

        txtYas.setText(getString(R.string.lunarage, yas));
        txtAy.setText(getString(R.string.lunarmonth, ay));
        txtCinsiyet.setText(CHART[yas - 18].charAt(ay - 1) == 'B' ? R.string.boy : R.string.girl);
    }

    /**
     * Reads a d-M-yyyy date, moves it the given number of days and returns it in the Chinese
     * calendar.
     */
    private ChineseCalendar toChinese(String date, int days) {
        String[] parts = date.split("-");
        GregorianCalendar gregorian = new GregorianCalendar(Integer.parseInt(parts[2]),
                Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[0]));
        gregorian.add(Calendar.DAY_OF_MONTH, days);

        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTime(gregorian.getTime());
        return chinese;
    }
}

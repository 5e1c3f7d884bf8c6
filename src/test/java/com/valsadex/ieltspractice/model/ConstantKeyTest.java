/*
 * Checks static lookups in ConstantKey: picking one of seven part objects for a question number
 * under two sets of boundaries, the two score tables with NewFormat in their names, and name and
 * icon lookups with their defaults for unknown keys. Each assertion pins a boundary value or a
 * fallback case. Icons are identified by the resource id Robolectric records for the drawable it
 * created.
 */
package com.valsadex.ieltspractice.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.valsadex.ieltspractice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConstantKeyTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void partsChangeJustPastEachBound() {
        // Seven distinct objects, so assertSame can tell which index was picked; their contents
        // are never read.
        List<ToeicTestObject> parts = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            parts.add(new ToeicTestObject());
        }
        // Last question number of each of the first six parts for getTestObjectPart; the seventh
        // part takes everything past 152.
        int[] bounds = {10, 40, 70, 100, 140, 152};
        // The same bounds for the NEWFORMAT lookup, where the first two are lower and parts five
        // and six end at 130 and 146.
        int[] newBounds = {6, 31, 70, 100, 130, 146};
        for (int i = 0; i < bounds.length; i++) {
            // Each bound stays in its own part and the next number moves to the following one: 10
            // picks index 0 and 11 index 1, while 152 picks index 5 and 153 index 6.
            assertSame(parts.get(i), ConstantKey.getTestObjectPart(bounds[i], parts));
            assertSame(parts.get(i + 1), ConstantKey.getTestObjectPart(bounds[i] + 1, parts));
            assertSame(parts.get(i), ConstantKey.getTestObjectPartNEWFORMAT(newBounds[i], parts));
            assertSame(parts.get(i + 1), ConstantKey.getTestObjectPartNEWFORMAT(newBounds[i] + 1, parts));
        }
    }

    @Test
    public void scoreTablesAreBuiltOnceWith101Entries() {
        Map<Integer, Integer> reading = ConstantKey.getMapScoreToeicReadingNewFormat();
        Map<Integer, Integer> listening = ConstantKey.getMapScoreToeicListeningNewFormat();
        // Sample points of raw score to scaled score: reading 2 gives 5, 50 gives 245 and 100
        // gives 495, while listening already reaches 495 at 96.
        assertEquals(Integer.valueOf(5), reading.get(2));
        assertEquals(Integer.valueOf(245), reading.get(50));
        assertEquals(Integer.valueOf(495), reading.get(100));
        assertEquals(Integer.valueOf(15), listening.get(1));
        assertEquals(Integer.valueOf(495), listening.get(96));
        for (Map<Integer, Integer> table : List.of(reading, listening)) {
            // Keys 0 through 100 make 101 entries; -1 and 101 lie outside and return null rather
            // than a clamped score.
            assertEquals(101, table.size());
            assertNull(table.get(-1));
            assertNull(table.get(101));
        }
        // The same instance on a second call shows the table is built once and kept.
        assertSame(reading, ConstantKey.getMapScoreToeicReadingNewFormat());
    }

    @Test
    public void subjectNamesAndIconsFallBackForUnknownKeys() {
        assertEquals(context.getString(R.string.lang_category_name_math), ConstantKey.getsubjectsNameMenu("lang.category.name.math", context));
        // An unknown key comes back unchanged as the display name.
        assertEquals("lang.category.name.unknown", ConstantKey.getsubjectsNameMenu("lang.category.name.unknown", context));
        assertEquals(R.drawable.ic_toan, shadowOf(ConstantKey.getDrawablesubjectsIconMenu("lang.category.name.math", context)).getCreatedFromResId());
        // An unknown subject key falls back to ic_category_default.
        assertEquals(R.drawable.ic_category_default, shadowOf(ConstantKey.getDrawablesubjectsIconMenu("lang.category.name.other", context)).getCreatedFromResId());
        // For the cate icons ielts_reading has its own drawable, while toeic_reading gets the
        // default.
        assertEquals(R.drawable.ielts_reading_v2, shadowOf(ConstantKey.getDrawableToeicCateIconMenu("ielts_reading", context)).getCreatedFromResId());
        assertEquals(R.drawable.ic_category_default, shadowOf(ConstantKey.getDrawableToeicCateIconMenu("toeic_reading", context)).getCreatedFromResId());
    }
}

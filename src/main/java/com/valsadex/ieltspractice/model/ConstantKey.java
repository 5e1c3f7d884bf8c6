/*
 * Holds app-wide shared values and lookup helpers: string keys, a shared date formatter, mutable
 * static flags, mappings from question numbers to test sections, from category keys to localized
 * names and icons, and from correct-answer counts to scaled scores. Every member is static and
 * every field is non-final, so all callers read and write the same state and any class can
 * reassign a field. The two score tables are filled the first time they are requested and then
 * reused, so every caller gets the same map object. The section lookups depend on the caller's
 * list being ordered by section and holding at least seven entries.
 */
package com.valsadex.ieltspractice.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.model.user.Itest24Notification;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstantKey {
    public static String DATA_NOTIFICATION = "DATA_NOTIFICATION";
    /**
     * Static slot for a notification object; it stays null until some code assigns it, and every
     * reader then sees that same object.
     */
    public static Itest24Notification ITEST24NOTIFICATION;

    /**
     * A single formatter instance shared by all callers; the pattern orders day, month and
     * four-digit year, then hours on a 24-hour clock and minutes.
     */
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    /**
     * Starts as true; any code can flip it, and the new value holds for every reader for the rest
     * of the process.
     */
    public static boolean SHOW_DIALOG_ADS_MAIN_SCREEN_APP = true;


    public static String TIME_ACCESS_APP = "TIME_ACCESS_APP";


    public static int BEGIN_REQUEST = 0;
    public static int END_BEGIN_REQUEST = 10;


    /**
     * Backing stores for the two score getters below; they are empty until the matching getter
     * first runs and fills them.
     */
    static Map<Integer, Integer> mapScoreToeicReadingNewFormat = new HashMap<>();
    static Map<Integer, Integer> mapScoreToeicListeningNewFormat = new HashMap<>();


    /**
     * Question counts for the seven sections, summing to 200; their running totals 10, 40, 70,
     * 100, 140, 152 and 200 are the upper bounds tested in getTestObjectPart.
     */
    public static int[] QUESTION_PARTTOEIC ={10,30,30,30,40,12,48};

    /**
     * Maps a question number to its section's object by testing it against cumulative section ends
     * in order. For example, question 35 fails the first test (<=10), passes the second (<=40),
     * and returns index 1. Zero or negative numbers fall into index 0, and anything above 152 goes
     * to index 6 with no upper limit. A list shorter than seven only throws
     * IndexOutOfBoundsException once a question reaches a section past its end.
     */
    public static ToeicTestObject getTestObjectPart(int partQuestion,List<ToeicTestObject> lsTestObj){
        if(partQuestion<=10){
            return lsTestObj.get(0);
        }else if(partQuestion<=40){
            return lsTestObj.get(1);
        }else  if(partQuestion<=70){
            return lsTestObj.get(2);
        }else  if(partQuestion<=100){
            return lsTestObj.get(3);
        }else  if(partQuestion<=140){
            return lsTestObj.get(4);
        }else  if(partQuestion<=152){
            return lsTestObj.get(5);
        }else {
            return lsTestObj.get(6);
        }
    }

    /**
     * Works like getTestObjectPart but with section ends 6, 31, 70, 100, 130 and 146, which are
     * written here and not derived from QUESTION_PARTTOEIC. These ends give sections of 6, 25, 39,
     * 30, 30 and 16 questions, plus the rest. For example, question 35 now lands in index 2
     * instead of index 1.
     */
    public static ToeicTestObject getTestObjectPartNEWFORMAT(int partQuestion,List<ToeicTestObject> lsTestObj){

       if(partQuestion<=6){
            return lsTestObj.get(0);
        }else if(partQuestion<=31){
            return lsTestObj.get(1);
        }else  if(partQuestion<=70){
            return lsTestObj.get(2);
        }else if(partQuestion<=100){
            return lsTestObj.get(3);
        }else  if(partQuestion<=130){
            return lsTestObj.get(4);
        }else  if(partQuestion<=146){
            return lsTestObj.get(5);
        }else {
            return lsTestObj.get(6);
        }
    }

    /**
     * Translates a category key into its localized string from the app resources. A key with no
     * case is returned unchanged, so it is shown as raw text. A null name throws
     * NullPointerException, because switching on a null String does.
     */
    public static String getsubjectsNameMenu(String name, Context context){
        switch (name) {
            case "lang.category.name.math":
                return context.getString(R.string.lang_category_name_math);
            case "lang.category.name.chemistry":
                return context.getString(R.string.lang_category_name_chemistry);
            case "lang.category.name.physical":
                return context.getString(R.string.lang_category_name_physical);
            case "lang.category.name.biological":
                return context.getString(R.string.lang_category_name_biological);
            case "lang.category.name.history":
                return context.getString(R.string.lang_category_name_history);
            case "lang.category.name.geography":
                return context.getString(R.string.lang_category_name_geography);
            case "lang.category.name.english":
                return context.getString(R.string.lang_category_name_english);
            case "lang.category.name.literary":
                return context.getString(R.string.lang_category_name_literary);
            case "lang.category.name.other":
                return context.getString(R.string.lang_category_name_other);
            default:
                return name;
        }

    }
     /**
      * Uses the same keys as getsubjectsNameMenu, except that "lang.category.name.other" has no
      * case here. That key, like any unknown one, gets the default category icon. A null name
      * throws NullPointerException.
      */
     public static Drawable getDrawablesubjectsIconMenu(String name, Context context){
        switch (name) {
            case "lang.category.name.math":
                return ContextCompat.getDrawable(context, R.drawable.ic_toan);
            case "lang.category.name.chemistry":
                return ContextCompat.getDrawable(context, R.drawable.ic_hoa_hoc);
            case "lang.category.name.physical":
                return ContextCompat.getDrawable(context, R.drawable.ic_vat_ly);
            case "lang.category.name.biological":
                return ContextCompat.getDrawable(context, R.drawable.ic_sinh_hoc);
            case "lang.category.name.history":
                return ContextCompat.getDrawable(context, R.drawable.ic_lich_su);
            case "lang.category.name.geography":
                return ContextCompat.getDrawable(context, R.drawable.ic_dia_ly);
            case "lang.category.name.english":
                return ContextCompat.getDrawable(context, R.drawable.ic_tieng_anh);
            case "lang.category.name.literary":
                return ContextCompat.getDrawable(context, R.drawable.ic_khoa_hoc_xa_hoi);
            default:
                return ContextCompat.getDrawable(context, R.drawable.ic_category_default);
        }

    }

    /**
     * Picks the icon for an IELTS section key. Only the listening, reading and writing keys are
     * matched; any other key, such as "ielts_speaking", gets the default category icon.
     */
    public static Drawable getDrawableToeicCateIconMenu(String name, Context context){
        switch (name) {
            case "ielts_listening":
                return ContextCompat.getDrawable(context, R.drawable.ielts_listening_v2);
            case "ielts_reading":
                return ContextCompat.getDrawable(context, R.drawable.ielts_reading_v2);
            case "ielts_writing":
                return ContextCompat.getDrawable(context, R.drawable.ielts_writing_v2);
            default:
                return ContextCompat.getDrawable(context, R.drawable.ic_category_default);
        }

    }


    /**
     * Returns the shared reading table, building it on the first call. The guard tests size > 100
     * because a full table has 101 keys, 0 through 100. A partly filled map is simply refilled,
     * which is harmless because put overwrites existing keys. The caller gets the static map
     * itself, so any change it makes is seen by every later caller.
     */
    public static Map<Integer, Integer> getMapScoreToeicReadingNewFormat(){
        Map<Integer, Integer> mapScoreToeic = ConstantKey.mapScoreToeicReadingNewFormat;
        if(mapScoreToeic!=null && mapScoreToeic.size()>100){
            return  mapScoreToeic;
        }
        // Keys are correct-answer counts from 0 to 100. Counts 0, 1 and 2 all score 5, and from 2
        // upward the score is 5*(n-1). So 50 correct gives 245, and 100 correct gives 495.
        mapScoreToeic.put(0,5);
        mapScoreToeic.put(1,5);
        mapScoreToeic.put(2,5);
        mapScoreToeic.put(3,10);
        mapScoreToeic.put(4,15);
        mapScoreToeic.put(5,20);
        mapScoreToeic.put(6,25);
        mapScoreToeic.put(7,30);
        mapScoreToeic.put(8,35);
        mapScoreToeic.put(9,40);
        mapScoreToeic.put(10,45);
        mapScoreToeic.put(11,50);
        mapScoreToeic.put(12,55);
        mapScoreToeic.put(13,60);
        mapScoreToeic.put(14,65);
        mapScoreToeic.put(15,70);
        mapScoreToeic.put(16,75);
        mapScoreToeic.put(17,80);
        mapScoreToeic.put(18,85);
        mapScoreToeic.put(19,90);
        mapScoreToeic.put(20,95);
        mapScoreToeic.put(21,100);
        mapScoreToeic.put(22,105);
        mapScoreToeic.put(23,110);
        mapScoreToeic.put(24,115);
        mapScoreToeic.put(25,120);
        mapScoreToeic.put(26,125);
        mapScoreToeic.put(27,130);
        mapScoreToeic.put(28,135);
        mapScoreToeic.put(29,140);
        mapScoreToeic.put(30,145);
        mapScoreToeic.put(31,150);
        mapScoreToeic.put(32,155);
        mapScoreToeic.put(33,160);
        mapScoreToeic.put(34,165);
        mapScoreToeic.put(35,170);
        mapScoreToeic.put(36,175);
        mapScoreToeic.put(37,180);
        mapScoreToeic.put(38,185);
        mapScoreToeic.put(39,190);
        mapScoreToeic.put(40,195);
        mapScoreToeic.put(41,200);
        mapScoreToeic.put(42,205);
        mapScoreToeic.put(43,210);
        mapScoreToeic.put(44,215);
        mapScoreToeic.put(45,220);
        mapScoreToeic.put(46,225);
        mapScoreToeic.put(47,230);
        mapScoreToeic.put(48,235);
        mapScoreToeic.put(49,240);
        mapScoreToeic.put(50,245);
        mapScoreToeic.put(51,250);
        mapScoreToeic.put(52,255);
        mapScoreToeic.put(53,260);
        mapScoreToeic.put(54,265);
        mapScoreToeic.put(55,270);
        mapScoreToeic.put(56,275);
        mapScoreToeic.put(57,280);
        mapScoreToeic.put(58,285);
        mapScoreToeic.put(59,290);
        mapScoreToeic.put(60,295);
        mapScoreToeic.put(61,300);
        mapScoreToeic.put(62,305);
        mapScoreToeic.put(63,310);
        mapScoreToeic.put(64,315);
        mapScoreToeic.put(65,320);
        mapScoreToeic.put(66,325);
        mapScoreToeic.put(67,330);
        mapScoreToeic.put(68,335);
        mapScoreToeic.put(69,340);
        mapScoreToeic.put(70,345);
        mapScoreToeic.put(71,350);
        mapScoreToeic.put(72,355);
        mapScoreToeic.put(73,360);
        mapScoreToeic.put(74,365);
        mapScoreToeic.put(75,370);
        mapScoreToeic.put(76,375);
        mapScoreToeic.put(77,380);
        mapScoreToeic.put(78,385);
        mapScoreToeic.put(79,390);
        mapScoreToeic.put(80,395);
        mapScoreToeic.put(81,400);
        mapScoreToeic.put(82,405);
        mapScoreToeic.put(83,410);
        mapScoreToeic.put(84,415);
        mapScoreToeic.put(85,420);
        mapScoreToeic.put(86,425);
        mapScoreToeic.put(87,430);
        mapScoreToeic.put(88,435);
        mapScoreToeic.put(89,440);
        mapScoreToeic.put(90,445);
        mapScoreToeic.put(91,450);
        mapScoreToeic.put(92,455);
        mapScoreToeic.put(93,460);
        mapScoreToeic.put(94,465);
        mapScoreToeic.put(95,470);
        mapScoreToeic.put(96,475);
        mapScoreToeic.put(97,480);
        mapScoreToeic.put(98,485);
        mapScoreToeic.put(99,490);
        mapScoreToeic.put(100,495);
        return mapScoreToeic;
    }

    /**
     * Builds and caches the listening table the same way as the reading table, with its own
     * size-over-100 guard. The caller gets the shared static map.
     */
    public static Map<Integer, Integer> getMapScoreToeicListeningNewFormat(){
        Map<Integer, Integer> mapScoreToeic = ConstantKey.mapScoreToeicListeningNewFormat;
        if(mapScoreToeic!=null&& mapScoreToeic.size()>100){
            return mapScoreToeic;
        }
        // A count of 0 scores 5. Counts 1 through 75 score 5*n+10, so 40 correct gives 210. Counts
        // 76 through 95 score 5*n+15, so 75 gives 385 and 76 gives 395. Counts 96 through 100 are
        // all capped at 495.
        mapScoreToeic.put(0,5);
        mapScoreToeic.put(1,15);
        mapScoreToeic.put(2,20);
        mapScoreToeic.put(3,25);
        mapScoreToeic.put(4,30);
        mapScoreToeic.put(5,35);
        mapScoreToeic.put(6,40);
        mapScoreToeic.put(7,45);
        mapScoreToeic.put(8,50);
        mapScoreToeic.put(9,55);
        mapScoreToeic.put(10,60);
        mapScoreToeic.put(11,65);
        mapScoreToeic.put(12,70);
        mapScoreToeic.put(13,75);
        mapScoreToeic.put(14,80);
        mapScoreToeic.put(15,85);
        mapScoreToeic.put(16,90);
        mapScoreToeic.put(17,95);
        mapScoreToeic.put(18,100);
        mapScoreToeic.put(19,105);
        mapScoreToeic.put(20,110);
        mapScoreToeic.put(21,115);
        mapScoreToeic.put(22,120);
        mapScoreToeic.put(23,125);
        mapScoreToeic.put(24,130);
        mapScoreToeic.put(25,135);
        mapScoreToeic.put(26,140);
        mapScoreToeic.put(27,145);
        mapScoreToeic.put(28,150);
        mapScoreToeic.put(29,155);
        mapScoreToeic.put(30,160);
        mapScoreToeic.put(31,165);
        mapScoreToeic.put(32,170);
        mapScoreToeic.put(33,175);
        mapScoreToeic.put(34,180);
        mapScoreToeic.put(35,185);
        mapScoreToeic.put(36,190);
        mapScoreToeic.put(37,195);
        mapScoreToeic.put(38,200);
        mapScoreToeic.put(39,205);
        mapScoreToeic.put(40,210);
        mapScoreToeic.put(41,215);
        mapScoreToeic.put(42,220);
        mapScoreToeic.put(43,225);
        mapScoreToeic.put(44,230);
        mapScoreToeic.put(45,235);
        mapScoreToeic.put(46,240);
        mapScoreToeic.put(47,245);
        mapScoreToeic.put(48,250);
        mapScoreToeic.put(49,255);
        mapScoreToeic.put(50,260);
        mapScoreToeic.put(51,265);
        mapScoreToeic.put(52,270);
        mapScoreToeic.put(53,275);
        mapScoreToeic.put(54,280);
        mapScoreToeic.put(55,285);
        mapScoreToeic.put(56,290);
        mapScoreToeic.put(57,295);
        mapScoreToeic.put(58,300);
        mapScoreToeic.put(59,305);
        mapScoreToeic.put(60,310);
        mapScoreToeic.put(61,315);
        mapScoreToeic.put(62,320);
        mapScoreToeic.put(63,325);
        mapScoreToeic.put(64,330);
        mapScoreToeic.put(65,335);
        mapScoreToeic.put(66,340);
        mapScoreToeic.put(67,345);
        mapScoreToeic.put(68,350);
        mapScoreToeic.put(69,355);
        mapScoreToeic.put(70,360);
        mapScoreToeic.put(71,365);
        mapScoreToeic.put(72,370);
        mapScoreToeic.put(73,375);
        mapScoreToeic.put(74,380);
        mapScoreToeic.put(75,385);
        mapScoreToeic.put(76,395);
        mapScoreToeic.put(77,400);
        mapScoreToeic.put(78,405);
        mapScoreToeic.put(79,410);
        mapScoreToeic.put(80,415);
        mapScoreToeic.put(81,420);
        mapScoreToeic.put(82,425);
        mapScoreToeic.put(83,430);
        mapScoreToeic.put(84,435);
        mapScoreToeic.put(85,440);
        mapScoreToeic.put(86,445);
        mapScoreToeic.put(87,450);
        mapScoreToeic.put(88,455);
        mapScoreToeic.put(89,460);
        mapScoreToeic.put(90,465);
        mapScoreToeic.put(91,470);
        mapScoreToeic.put(92,475);
        mapScoreToeic.put(93,480);
        mapScoreToeic.put(94,485);
        mapScoreToeic.put(95,490);
        mapScoreToeic.put(96,495);
        mapScoreToeic.put(97,495);
        mapScoreToeic.put(98,495);
        mapScoreToeic.put(99,495);
        mapScoreToeic.put(100,495);
        return mapScoreToeic;
    }


}

/*
 * Converts between integer day codes, 0 for Sunday through 6 for Saturday, and the
 * ControlSegment.DAY_OF_WEEK values DAY_OF_WEEK_0 to DAY_OF_WEEK_6, and formats a day set as
 * display text. parseWeekList and toIntList map the same pairs in opposite directions. formatWeeks
 * and dayName read localized names through the application's base context, so the application
 * instance must exist when they run.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol.schedule;

import android.content.Context;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import jo.zain.zfiberwifi.R;

public final class WeekRepeatUtil {
    /**
     * Each code equals the digit in the matching DAY_OF_WEEK_n name, for example MONDAY 1 and
     * DAY_OF_WEEK_1.
     */
    private static final int SUNDAY = 0;
    private static final int MONDAY = 1;
    private static final int TUESDAY = 2;
    private static final int WEDNESDAY = 3;
    private static final int THURSDAY = 4;
    private static final int FRIDAY = 5;
    private static final int SATURDAY = 6;
    /**
     * A set of this size holds every day, and formatWeeks shows it as a single label.
     */
    private static final int DAY_COUNT = 7;

    private WeekRepeatUtil() {
        // Utility class
    }

    /**
     * Returns the short localized name for one day; an enum value not listed below gives an empty
     * string.
     */
    private static String dayName(ControlSegment.DAY_OF_WEEK day) {
        int resId;
        Context context = BaseApplication.getInstance().getBaseContext();
        switch (day) {
            case DAY_OF_WEEK_0:
                resId = R.string.sun;
                break;
            case DAY_OF_WEEK_1:
                resId = R.string.mon;
                break;
            case DAY_OF_WEEK_2:
                resId = R.string.tue;
                break;
            case DAY_OF_WEEK_3:
                resId = R.string.wed;
                break;
            case DAY_OF_WEEK_4:
                resId = R.string.thu;
                break;
            case DAY_OF_WEEK_5:
                resId = R.string.fri;
                break;
            case DAY_OF_WEEK_6:
                resId = R.string.sat;
                break;
            default:
                return "";
        }
        return context.getString(resId);
    }

    public static String formatWeeks(Set<ControlSegment.DAY_OF_WEEK> weeks) {
        if (weeks == null) {
            return "";
        } else if (weeks.size() == DAY_COUNT) {
            return BaseApplication.getInstance().getBaseContext().getString(R.string.everyday);
        } else if (weeks.size() == 0) {
            return BaseApplication.getInstance().getBaseContext().getString(R.string.parent_control_once);
        }
        final StringBuilder sb = new StringBuilder();
        List<ControlSegment.DAY_OF_WEEK> listWeeks = new ArrayList<>(weeks);
        // Sorting by the enum's declaration order gives the same text whatever order the set
        // iterates in.
        Collections.sort(listWeeks, Enum::compareTo);
        for (ControlSegment.DAY_OF_WEEK week : listWeeks) {
            sb.append(dayName(week));
            sb.append(',');
        }

        // Drops the trailing comma; the size checks above ensure at least one name was appended,
        // so the builder is never empty here.
        return sb.toString().substring(0, sb.length() - 1);
    }

    public static Set<ControlSegment.DAY_OF_WEEK> parseWeekList(List<Integer> weeks) {
        // TreeSet keeps the days in enum order and merges duplicates, and codes outside 0 to 6 are
        // skipped; for example, [3, 1, 3, 9] gives DAY_OF_WEEK_1 and DAY_OF_WEEK_3.
        Set<ControlSegment.DAY_OF_WEEK> days = new TreeSet<>();
        if (weeks.size() == 0) {
            return days;
        }
        for (Integer i : weeks) {
            if (i == MONDAY) {
                days.add(ControlSegment.DAY_OF_WEEK.DAY_OF_WEEK_1);
            } else if (i == TUESDAY) {
                days.add(ControlSegment.DAY_OF_WEEK.DAY_OF_WEEK_2);
            } else if (i == WEDNESDAY) {
                days.add(ControlSegment.DAY_OF_WEEK.DAY_OF_WEEK_3);
            } else if (i == THURSDAY) {
                days.add(ControlSegment.DAY_OF_WEEK.DAY_OF_WEEK_4);
            } else if (i == FRIDAY) {
                days.add(ControlSegment.DAY_OF_WEEK.DAY_OF_WEEK_5);
            } else if (i == SATURDAY) {
                days.add(ControlSegment.DAY_OF_WEEK.DAY_OF_WEEK_6);
            } else if (i == SUNDAY) {
                days.add(ControlSegment.DAY_OF_WEEK.DAY_OF_WEEK_0);
            }
        }
        return days;
    }

    /**
     * Reverse of parseWeekList: a null set gives an empty list, and the output follows the set's
     * iteration order.
     */
    public static List<Integer> toIntList(Set<ControlSegment.DAY_OF_WEEK> weeks) {
        List<Integer> days = new ArrayList<>();
        if (weeks != null) {
            for (ControlSegment.DAY_OF_WEEK day : weeks) {
                switch (day) {
                    case DAY_OF_WEEK_1:
                        days.add(MONDAY);
                        break;
                    case DAY_OF_WEEK_2:
                        days.add(TUESDAY);
                        break;
                    case DAY_OF_WEEK_3:
                        days.add(WEDNESDAY);
                        break;
                    case DAY_OF_WEEK_4:
                        days.add(THURSDAY);
                        break;
                    case DAY_OF_WEEK_5:
                        days.add(FRIDAY);
                        break;
                    case DAY_OF_WEEK_6:
                        days.add(SATURDAY);
                        break;
                    case DAY_OF_WEEK_0:
                        days.add(SUNDAY);
                        break;
                    default:
                        break;
                }
            }
        }
        return days;
    }
}

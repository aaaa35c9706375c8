/*
 * Turns saved search areas and a search bean into comma-joined id strings, short titles and a
 * one-line filter summary, and keeps a suburb picker list's select-all entry consistent. The id
 * helpers filter SearchAreaDb items by their level string and join area ids with commas. The title
 * helpers show the first label plus a count of the rest. getContent assembles a spannable summary
 * of a MainSearchBean, with parts separated by tab, pipe, tab. selectSuburb changes selection
 * flags in place and expects the all-suburbs entry at index 0.
 */
package com.obtalor.baseutils.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.SuburbBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.spannable.HouseSpannable;

import java.util.Arrays;
import java.util.List;

public class SuburbUtils {
    public static CharSequence getContent(MainSearchBean bean) {
        // Passing false returns the summary without running it through HouseSpannable.addMute.
        return getContent(bean,false);
    }






    /**
     * A null list gives null; an empty list or no matches gives "". Only "school" items count:
     * true keeps those whose school type id is "6", false keeps the rest. Example: school/type 6
     * id 10, school/type 3 id 11, suburb id 12 gives "10" for true and "11" for false.
     */
    public static String getSchoolIds(List<SearchAreaDb> list , boolean isNotSchoolType6) {
        if (list == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (SearchAreaDb item : list) {
            if (TextUtils.equals(item.getLevel(), "school")) {
                if (isNotSchoolType6 ? TextUtils.equals(item.getSchoolTypeId(),"6"):!TextUtils.equals(item.getSchoolTypeId(),"6")) {
                    // A comma goes in only once something has been written, so the result never
                    // starts or ends with a comma.
                    if (sb.length() != 0) {
                        sb.append(",");
                    }
                    sb.append(item.getAreaId());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Levels must match exactly; a null level matches items whose level is null, because
     * TextUtils.equals treats two nulls as equal.
     */
    public static String getSearchIds(List<SearchAreaDb> list , String level) {
        if (list == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (SearchAreaDb item : list) {
            if (TextUtils.equals(item.getLevel(), level)) {
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(item.getAreaId());
            }
        }
        return sb.toString();
    }
    /**
     * Joins ids of the five listed levels only; schools and any other level are left out.
     */
    public static String getSuburbs(List<SearchAreaDb> list) {
        if (list == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (SearchAreaDb item : list) {
            if ((TextUtils.equals(item.getLevel(), "suburb")
                    || TextUtils.equals(item.getLevel(), "region")
                    || TextUtils.equals(item.getLevel(), "district")
                    || TextUtils.equals(item.getLevel(), "street")
                    || TextUtils.equals(item.getLevel(), "property")
            )) {
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(item.getAreaId());
            }
        }
        return sb.toString();
    }

    /**
     * A non-empty rect means the search is a map area, and that label wins over whatever the list
     * holds.
     */
    public static String getTitle(MainSearchBean bean) {
        if (bean == null){
            return null;
        }
        if (!TextUtils.isEmpty(bean.getRect())){
            return BaseApplication.getResString(R.string.house_list_map_area);
        }
        return getTitle(bean.getList());
    }

    public static String getTitle(List<SearchAreaDb> list) {
        return getTitle(list,true);
    }

    /**
     * Only the first label is checked for emptiness. Labels A, B, C give "A, 2 more"; a null or
     * empty list gives the all-NZ string.
     */
    public static String getTitle(List<SearchAreaDb> list, boolean showUnDefined) {
        if (list == null || list.isEmpty()) {
            return BaseApplication.getResString(R.string.new_developments_all_nz);
        }
        if (TextUtils.isEmpty(list.get(0).getLabel())) {
            return showUnDefined ? BaseApplication.getResString(R.string.undefined) : "";
        }
        if (list.size() > 1) {
            return list.get(0).getLabel() + ", " + (list.size() - 1) + " more";
        }
        return list.get(0).getLabel();
    }


    /**
     * Unlike the area version, an empty or null list gives the undefined string. ["x","y"] gives
     * "x, 1 more".
     */
    public static String getTitleFormString(List<String> list) {
        if (list == null || list.isEmpty()) {
            return BaseApplication.getResString(R.string.undefined);
        }
        if (list.size() > 1) {
            return String.format("%s, %s more", list.get(0) , (list.size() - 1));
        }
        return list.get(0);
    }


    /**
     * 选择区域
     */
    public static void selectSuburb(int index , List<SuburbBean> arrayList) {
            // index must be within the list. The all-suburbs entry is recognised by its label
            // matching the resource string, not by its position.
            SuburbBean suburbBean = arrayList.get(index);
            if (!suburbBean.getLabel().equals(BaseApplication.getResString(R.string.select_suburbs_all_suburbs))) {
                //选中状态
                if (suburbBean.isSelect()) {
                    arrayList.get(index).setSelect(false);
                    // Deselecting any ordinary item clears the select-all entry, but only if index
                    // 0 is that entry.
                    if (arrayList.get(0).isSelect() && arrayList.get(0).getLabel().equals(BaseApplication.getResString(R.string.select_suburbs_all_suburbs))) {
                        arrayList.get(0).setSelect(false);
                    }
                    //不选中状态
                } else {
                    arrayList.get(index).setSelect(true);
                    boolean isSelectSuburbs = true;
                    for (SuburbBean bean : arrayList) {
                        // The select-all entry itself is skipped, so its own unselected state does
                        // not stop the check.
                        if (!bean.isSelect() && !bean.getLabel().equals(BaseApplication.getResString(R.string.select_suburbs_all_suburbs))) {
                            isSelectSuburbs = false;
                            break;
                        }
                    }
                    if (isSelectSuburbs) {
                        // Once every ordinary item is selected, index 0 is selected without a
                        // label check, on the assumption that it holds the all-suburbs entry.
                        arrayList.get(0).setSelect(true);
                    }
                }
            } else {
                //全部选中状态
                if (suburbBean.isSelect()) {
                    // Tapping the all entry sets every item, itself included, to the opposite of
                    // the all entry's current state.
                    for (SuburbBean bean : arrayList) {
                        bean.setSelect(false);
                    }
                //不选中状态， 全选
                } else {
                    for (SuburbBean bean : arrayList) {
                        bean.setSelect(true);
                    }
                }
            }
    }





    /**
     *获取Title
     */
    public static CharSequence getContent(MainSearchBean bean, boolean hasMute) {
        // bean must be non-null, since its type id is read straight away.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Each known type id string picks a fixed heading; any other id, null included, falls
        // through to the buy heading.
        if (TextUtils.equals(bean.getTypeId(), "5")) {
            builder.append(BaseApplication.getResString(R.string.main_search_rent));
        } else if (TextUtils.equals(bean.getTypeId(), "-99")) {
            builder.append(BaseApplication.getResString(R.string.main_search_sold));
        } else if (TextUtils.equals(bean.getTypeId(), "-77777777")) {
            builder.append(BaseApplication.getResString(R.string.main_search_new_home_title));
        } else if (TextUtils.equals(bean.getTypeId(), "-88888888")){
            // For this type the history type picks one of three literal labels, and anything other
            // than "6" or "5" gives the third.
            if (TextUtils.equals(bean.getHistoryType(),"6"))
                builder.append("builders");
            else if (TextUtils.equals(bean.getHistoryType(),"5"))
                builder.append("house & land");
            else
                builder.append("apartments & terrace");
        }else if (TextUtils.equals(bean.getTypeId(), "2")) {
            builder.append("Commercial for Sale");
        } else if (TextUtils.equals(bean.getTypeId(), "6")) {
            builder.append("Commercial for Lease");
        } else if (TextUtils.equals(bean.getTypeId(), "4")) {
            builder.append("Businesses for Sale");
        } else {
            builder.append(BaseApplication.getResString(R.string.main_search_buy));
        }
        if (!TextUtils.isEmpty(bean.getFilter())) {
            if (!TextUtils.isEmpty(bean.getFilterCategoryLabel())) {
                // The category label is comma-separated: "House,Unit" shows as "House and more",
                // while a single value shows unchanged.
                String[] s = bean.getFilterCategoryLabel().split(",");
                builder.append("\t|\t");
                if (s.length > 1) {
                    builder.append(s[0]).append(" and more");
                } else {
                    builder.append(bean.getFilterCategoryLabel());
                }
            }
            // An empty price label is shown as "$Any".
            if (TextUtils.isEmpty(bean.getFilterPriceLabel())) {
                builder.append("\t|\t").append("$").append("Any");
            } else {
                builder.append("\t|\t").append(bean.getFilterPriceLabel());
            }
            String housePrice = "";
            String houseBath = "";
            String houseCar = "";
            // The filter is a list of underscore-separated tokens, and a key's value is the token
            // right after its first occurrence. For example, "bern_3_barn_2" gives price "3", bath
            // "2" and an empty car value; a key given as the last token is skipped by the bounds
            // check.
            List<String> filters = Arrays.asList(bean.getFilter().split("_"));
            if (filters.contains("bern") && (filters.indexOf("bern") + 1 < filters.size()))
                housePrice = filters.get(filters.indexOf("bern") + 1);
            if (filters.contains("barn") && (filters.indexOf("barn") + 1 < filters.size()))
                houseBath = filters.get(filters.indexOf("barn") + 1);
            if (filters.contains("pkn") && (filters.indexOf("pkn") + 1 < filters.size()))
                houseCar = filters.get(filters.indexOf("pkn") + 1);
            if (!TextUtils.isEmpty(housePrice) || !TextUtils.isEmpty(houseBath) || !TextUtils.isEmpty(houseCar)) {
                builder.append("\t|\t");
                // The text built so far, including the trailing separator, goes into
                // getHouseListTitle, and the builder is refilled with its result.
                SpannableString ss = new SpannableString(HouseSpannable.getHouseListTitle(builder, housePrice, houseBath, houseCar, null));
                builder.clear();
                builder.append(ss);
            }
        } else {
            // With no filter at all, only "$Any" follows the heading.
            builder.append("\t|\t").append("$").append("Any");
        }
        // Each flag adds one label in this fixed order; excludeNewHomes counts only when it is
        // exactly "1".
        if (!TextUtils.isEmpty(bean.getOpenDay())) {
            builder.append("\t|\t").append(BaseApplication.getResString(R.string.filters_openHome));
        }
        if (!TextUtils.isEmpty(bean.getNewHouse())) {
            builder.append("\t|\t").append(BaseApplication.getResString(R.string.filters_brandNew));
        }
        if (!TextUtils.isEmpty(bean.getSurrounding())) {
            builder.append("\t|\t").append(BaseApplication.getResString(R.string.filters_surrounding_simplify));
        }
        if (!TextUtils.isEmpty(bean.getSold())) {
            builder.append("\t|\t").append(BaseApplication.getResString(R.string.filters_recentSold));
        }
        if (TextUtils.equals(bean.getExcludeNewHomes(), "1")) {
            builder.append("\t|\t").append(BaseApplication.getResString(R.string.filters_newHome));
        }
        if (!TextUtils.isEmpty(bean.getKeywords())) {
            builder.append("\t|\t").append(bean.getKeywords());
        }

        // addMute receives the finished builder, so the mute handling applies to the whole
        // summary.
        return hasMute ? HouseSpannable.addMute(builder) : builder;
    }
}

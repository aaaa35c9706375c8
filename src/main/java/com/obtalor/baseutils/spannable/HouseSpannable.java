/*
 * Builds SpannableStrings that show property attributes such as room counts, land and building
 * areas, and floor data, where each attribute is a short text label plus its value and each label
 * is covered by an ImageSpan that draws an icon in its place. Each builder appends the pieces to a
 * buffer and skips values that are null, empty or "0", except where noted. It then wraps the
 * buffer in a SpannableString and finds each label with indexOf to set its span. The same presence
 * check guards both the append and the span step, so every searched label exists. Each label is
 * expected to appear once. Every ImageSpan uses BaseApplication.getInstance() as its Context.
 */
package com.obtalor.baseutils.spannable;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.bean.SavedSearchBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HouseSpannable {


    /**
     * Appends the two-character marker text to cs and covers that marker with the mute icon, so
     * the result renders as cs followed by the icon.
     */
    public static SpannableString addMute(CharSequence cs) {
        StringBuilder text = new StringBuilder(cs);
        text.append("静音");
        SpannableString ss = new SpannableString(text);

        ImageSpan bathImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_push_mute);

        // The end offset is start + 2 because the marker is two characters long, so changing the
        // marker text means changing this length as well.
        ss.setSpan(bathImageSpan, text.indexOf("静音"), text.indexOf("静音") + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * No-prefix form; it delegates to the three-argument version, so the "--" placeholder applies
     * when both areas are absent.
     */
    public static SpannableString getHouseArea(String buildArea, String landArea) {
        return getHouseArea("", buildArea, landArea);
    }

    /**
     * Produces "floor <height>m²" and "category <category>", joined by three spaces, for example
     * "floor 12m²   category 3" when given "12" and "3". Unlike getHouseArea there is no "--"
     * placeholder, so if both values are skipped the result is an empty string.
     */
    public static SpannableString getHouseAreaTitle(String height, String category) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(height) && !height.equals("0")) {
            text.append("floor ").append(height).append("m²");
        }
        if (!TextUtils.isEmpty(category) && !category.equals("0")) {
            if (text.length() != 0) {
                text.append("   ");
            }
            String str = "category" + " " + category;
            text.append(str);
        }

        // Spans are set only after the whole string is built, because a SpannableString's text is
        // fixed once created. Each check repeats its append condition, so indexOf never returns
        // -1, which setSpan would reject.
        SpannableString ss = new SpannableString(text);
        if (!TextUtils.isEmpty(height) && !height.equals("0")) {
            ImageSpan bedroomImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_floor);
            // "floor" is 5 characters, so in the example the icon covers offsets 0 to 5 and leaves
            // " 12m²" visible.
            ss.setSpan(bedroomImageSpan, text.indexOf("floor"), text.indexOf("floor") + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(category) && !category.equals("0")) {
            ImageSpan bedroomImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_category);
            // "category" is 8 characters; in the example it starts at offset 13, after the
            // 10-character floor entry and the three-space gap.
            ss.setSpan(bedroomImageSpan, text.indexOf("category"), text.indexOf("category") + 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    /**
     * Same layout and skip rules as getHouseAreaTitle, differing only in the white icon resources,
     * so the two must change together to keep the same text format.
     */
    public static SpannableString getHouseAreaTitle_White(String height, String category) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(height) && !height.equals("0")) {
            text.append("floor ").append(height).append("m²");
        }
        if (!TextUtils.isEmpty(category) && !category.equals("0")) {
            if (text.length() != 0) {
                text.append("   ");
            }
            String str = "category" + " " + category;
            text.append(str);
        }
        SpannableString ss = new SpannableString(text);
        if (!TextUtils.isEmpty(height) && !height.equals("0")) {
            ImageSpan bedroomImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_floor_white);
            ss.setSpan(bedroomImageSpan, text.indexOf("floor"), text.indexOf("floor") + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(category) && !category.equals("0")) {
            ImageSpan bedroomImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_category_white);
            ss.setSpan(bedroomImageSpan, text.indexOf("category"), text.indexOf("category") + 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * cs is copied into the buffer first, and both area entries follow it. For example, an empty
     * cs with "120" and "300" gives "建筑面积 120m²   土地面积 300m²", with each 4-character label
     * replaced by its icon.
     */
    public static SpannableString getHouseArea(CharSequence cs, String buildArea, String landArea) {
        StringBuilder text = new StringBuilder(cs);
        if (!TextUtils.isEmpty(buildArea) && !buildArea.equals("0")) {
            text.append("建筑面积 ").append(buildArea).append("m²");
        }
        if (!TextUtils.isEmpty(landArea) && !landArea.equals("0")) {
            // Because cs is already in the buffer, a non-empty prefix also adds this separator
            // even when buildArea was skipped.
            if (text.length() != 0) {
                text.append("   ");
            }
            String str = "土地面积" + " " + landArea;
            text.append(str).append("m²");
        }
        // The placeholder is used only when cs is empty and both areas were skipped; in that case
        // neither span guard below passes, so no span is set.
        if (TextUtils.isEmpty(text)) {
            text.append("--");
        }
        SpannableString ss = new SpannableString(text);
        if (!TextUtils.isEmpty(buildArea) && !buildArea.equals("0")) {
            ImageSpan bedroomImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_floor);
            ss.setSpan(bedroomImageSpan, text.indexOf("建筑面积"), text.indexOf("建筑面积") + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(landArea) && !landArea.equals("0")) {
            ImageSpan bedroomImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_land);
            ss.setSpan(bedroomImageSpan, text.indexOf("土地面积"), text.indexOf("土地面积") + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Room counts come first, separated by three spaces, then the two areas after a vertical-bar
     * separator. For example, bedroom "3", bath "2", cars absent, land "500" and floor "200" give
     * "卧室数 3   浴室数 2  丨  土地 500㎡   建筑 200㎡". The 3-character and 2-character labels each become
     * icons, and "--" stands in when every value is skipped.
     */
    public static SpannableString getHouseInfoContents(String bedroom, String bath, String cars,
                                                       String land, String floor) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(bedroom) && !bedroom.equals("0")) {
            text.append("卧室数 ").append(bedroom);
        }
        if (!TextUtils.isEmpty(bath) && !bath.equals("0")) {
            if (text.length() != 0) {
                text.append("   ");
            }
            String str = "浴室数" + " " + bath;
            text.append(str);
        }
        if (!TextUtils.isEmpty(cars) && !cars.equals("0")) {
            if (text.length() != 0) {
                text.append("   ");
            }
            String str = "车库数" + " " + cars;
            text.append(str);
        }
        if (!TextUtils.isEmpty(land) && !land.equals("0")) {
            // Any earlier count entry puts the bar separator before the land entry; when the
            // buffer is empty, the else branch adds nothing, so land begins the string.
            if (!TextUtils.isEmpty(text)) {
                text.append("  丨  ");
            } else {
                if (text.length() != 0) {
                    text.append("   ");
                }
            }
            String str = "土地" + " " + land;
            text.append(str).append("㎡");
        }
        if (!TextUtils.isEmpty(floor) && !floor.equals("0")) {
            // The bar goes before the floor entry only when there are counts but no land entry,
            // because land would already have added the bar. After a land entry, floor gets the
            // plain three-space gap.
            if (!TextUtils.isEmpty(text) && !text.toString().contains("丨") && !text.toString().contains("土地")) {
                text.append("  丨  ");
            } else {
                if (text.length() != 0) {
                    text.append("   ");
                }
            }
            String str = "建筑" + " " + floor;
            text.append(str).append("㎡");
        }
        if (TextUtils.isEmpty(text)) {
            text.append("--");
        }
        SpannableString ss = new SpannableString(text);

        if (!TextUtils.isEmpty(bedroom) && !bedroom.equals("0")) {
            ImageSpan bedroomImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_bedrooms_big);
            ss.setSpan(bedroomImageSpan, text.indexOf("卧室数"), text.indexOf("卧室数") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(bath) && !bath.equals("0")) {
            ImageSpan bathImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_bathrooms_big);
            ss.setSpan(bathImageSpan, text.indexOf("浴室数"), text.indexOf("浴室数") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(cars) && !cars.equals("0")) {
            ImageSpan carspaceImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_carspaces_big);
            ss.setSpan(carspaceImageSpan, text.indexOf("车库数"), text.indexOf("车库数") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(land) && !land.equals("0")) {
            ImageSpan carspaceImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_house_info_map_land);
            // "土地" is 2 characters, matching the + 2 end offset; the same applies to "建筑" below.
            ss.setSpan(carspaceImageSpan, text.indexOf("土地"), text.indexOf("土地") + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(floor) && !floor.equals("0")) {
            ImageSpan carspaceImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_house_info_map_floor);
            ss.setSpan(carspaceImageSpan, text.indexOf("建筑"), text.indexOf("建筑") + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Passes a null land value, so neither the land entry nor its bar separator is produced.
     */
    public static SpannableString getHouseListTitle(String bedroom, String bath, String car) {
        return getHouseListTitle("", bedroom, bath, car, null);
    }

    public static SpannableString getHouseListTitle(String bedroom, String bath, String car, String land) {
        return getHouseListTitle("", bedroom, bath, car, land);
    }

    /**
     * Each count becomes a "label\t value" entry, and the entries are joined with two tabs after
     * the optional cs prefix. For example, bedroom "3", bath absent, car "1" and land "500㎡" give
     * "卧室数\t 3\t\t车库数\t 1\t\t|\t\t500㎡". Only the three count labels get icons, and the land text
     * is shown as passed.
     */
    public static SpannableString getHouseListTitle(CharSequence cs, String bedroom, String bath, String car, String land) {
        List<String> strList = new ArrayList<>();

        if (!TextUtils.isEmpty(bedroom) && !bedroom.equals("0")) {
            strList.add("卧室数" + "\t " + bedroom);
        }
        if (!TextUtils.isEmpty(bath) && !bath.equals("0")) {
            strList.add("浴室数\t " + bath);

        }
        if (!TextUtils.isEmpty(car) && !car.equals("0")) {
            strList.add("车库数\t " + car);
        }
        // Land is checked only for emptiness, so "0" is still shown. Its bar is a separate list
        // entry, so the join puts two tabs on each side of it.
        if (!TextUtils.isEmpty(land)) {
            if (strList.size() > 0) {
                strList.add("|");
            }
            strList.add(land);
        }
        String text;
        // An empty list yields an empty string here, because this overload has no "--"
        // placeholder, unlike the _White variant.
        if (TextUtils.isEmpty(cs)) {
            text = TextUtils.join("\t\t", strList);
        } else {
            text = String.format("%s%s", cs, TextUtils.join("\t\t", strList));
        }
        SpannableString ss = new SpannableString(text);
        if (!TextUtils.isEmpty(bedroom) && !bedroom.equals("0")) {
            ImageSpan bedroomImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_bedrooms_big);
            ss.setSpan(bedroomImageSpan, text.indexOf("卧室数"), text.indexOf("卧室数") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(bath) && !bath.equals("0")) {
            ImageSpan bathImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_bathrooms_big);
            ss.setSpan(bathImageSpan, text.indexOf("浴室数"), text.indexOf("浴室数") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        }
        if (!TextUtils.isEmpty(car) && !car.equals("0")) {
            ImageSpan carSpanceImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_carspaces_big);
            ss.setSpan(carSpanceImageSpan, text.indexOf("车库数"), text.indexOf("车库数") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * No-prefix form of the white variant; it keeps the land argument and passes it through
     * unchanged.
     */
    public static SpannableString getHouseListTitle_White(String bedroom, String bath, String car, String land) {
        return getHouseListTitle_White("", bedroom, bath, car, land);
    }

    /**
     * Builds the same entries and join as getHouseListTitle but with white icons, and substitutes
     * "--" when the result is empty.
     */
    public static SpannableString getHouseListTitle_White(CharSequence cs, String bedroom, String bath, String car, String land) {
        List<String> strList = new ArrayList<>();
        if (!TextUtils.isEmpty(bedroom) && !bedroom.equals("0")) {
            strList.add("卧室数" + "\t " + bedroom);
        }
        if (!TextUtils.isEmpty(bath) && !bath.equals("0")) {
            strList.add("浴室数\t " + bath);
        }
        if (!TextUtils.isEmpty(car) && !car.equals("0")) {
            strList.add("车库数\t " + car);
        }
        if (!TextUtils.isEmpty(land)) {
            if (strList.size() > 0) {
                strList.add("|");
            }
            strList.add(land);
        }
        String text;
        if (TextUtils.isEmpty(cs)) {
            text = TextUtils.join("\t\t", strList);
        } else {
            text = String.format("%s%s", cs, TextUtils.join("\t\t", strList));
        }
        // Checked after formatting, so the placeholder appears only when cs is empty and every
        // entry was skipped.
        if (TextUtils.isEmpty(text)) {
            text = "--";
        }
        SpannableString ss = new SpannableString(text);
        if (!TextUtils.isEmpty(bedroom) && !bedroom.equals("0")) {
            ImageSpan bathImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_bedrooms_white);
            ss.setSpan(bathImageSpan, text.indexOf("卧室数"), text.indexOf("卧室数") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(bath) && !bath.equals("0")) {
            ImageSpan carSpanceImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_bathrooms_white);
            ss.setSpan(carSpanceImageSpan, text.indexOf("浴室数"), text.indexOf("浴室数") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(car) && !car.equals("0")) {
            ImageSpan carSpanceImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_carspaces_white);
            ss.setSpan(carSpanceImageSpan, text.indexOf("车库数"), text.indexOf("车库数") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }


    /**
     * Produces "土地 <land>㎡" and "建筑 <floor>㎡", separated by three spaces, for example "土地 500㎡
     * 建筑 200㎡", with each 2-character label shown as its icon and "--" when both are skipped.
     */
    public static SpannableString getHouseListTitleArea(String land, String floor) {
        StringBuilder text = new StringBuilder();

        if (!TextUtils.isEmpty(land) && !land.equals("0")) {
            text.append("土地").append(" ").append(land).append("㎡");
        }

        if (!TextUtils.isEmpty(floor) && !floor.equals("0")) {
            if (text.length() != 0) {
                text.append("   ");
            }
            String str = "建筑" + " " + floor;
            text.append(str).append("㎡");
        }

        if (TextUtils.isEmpty(text)) {
            text.append("--");
        }
        SpannableString ss = new SpannableString(text);

        if (!TextUtils.isEmpty(land) && !land.equals("0")) {
            ImageSpan carspaceImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_house_info_map_land);
            ss.setSpan(carspaceImageSpan, text.indexOf("土地"), text.indexOf("土地") + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(floor) && !floor.equals("0")) {
            ImageSpan carspaceImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_house_info_map_floor);
            ss.setSpan(carspaceImageSpan, text.indexOf("建筑"), text.indexOf("建筑") + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Reads bedroom, bath and car counts from the saved search's underscore-separated filter
     * string and always shows all three. A count that is missing or "0" is replaced by the
     * R.string.any text, and every label gets its icon.
     */
    public static SpannableString getHouseListTitleAny(CharSequence cs, SavedSearchBean item) {
        List<String> split;
        // A null or empty filter leaves the list empty, so each of the three counts falls back to
        // the any text.
        if (TextUtils.isEmpty(item.getFilter())){
            split = new ArrayList<>();
        }else {
            // Arrays.asList gives a fixed-size list over the split tokens; it is only read from
            // below.
            split = Arrays.asList(item.getFilter().split("_"));
        }
        String bedroom = "";
        String bath = "";
        String car = "";
        // Each value is the token right after the first occurrence of its key, so "bern_3_barn_0"
        // gives bedroom "3", bath "0" and car "". A key that is the last token leaves its count
        // empty.
        if (split.contains("bern")) {
            int ind = split.indexOf("bern");
            ind += 1;
            if (ind < split.size()) {
                bedroom = split.get(ind);
            }
        }
        if (split.contains("barn")) {
            int ind = split.indexOf("barn");
            ind += 1;
            if (ind < split.size()) {
                bath = split.get(ind);
            }
        }
        if (split.contains("pkn")) {
            int ind = split.indexOf("pkn");
            ind += 1;
            if (ind < split.size()) {
                car = split.get(ind);
            }
        }
        // Counts are written value-first, such as "3 卧室数", or as " <any text> 卧室数" when empty or
        // "0". The bath and car entries are each preceded by three spaces.
        StringBuilder text = new StringBuilder(cs);
        if (TextUtils.isEmpty(bedroom) || bedroom.equals("0")) {
            text.append(" ").append(BaseApplication.getResString(R.string.any)).append(" 卧室数");
        } else {
            text.append(bedroom).append(" 卧室数");
        }
        if (TextUtils.isEmpty(bath) || bath.equals("0")) {
            text.append("   ");
            text.append(" ").append(BaseApplication.getResString(R.string.any)).append(" 浴室数");
        } else {
            String str = bath + " 浴室数";
            text.append("   ").append(str);
        }
        if (TextUtils.isEmpty(car) || car.equals("0")) {
            text.append("   ");
            text.append(" ").append(BaseApplication.getResString(R.string.any)).append(" 车库数");
        } else {
            String str = car + " 车库数";
            text.append("   ").append(str);
        }
        SpannableString ss = new SpannableString(text);

        // All three labels were appended unconditionally above, so these spans need no presence
        // checks.
        ImageSpan bedroomImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_bedrooms_big);
        ss.setSpan(bedroomImageSpan, text.indexOf("卧室数"), text.indexOf("卧室数") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ImageSpan bathImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_bathrooms_big);
        ss.setSpan(bathImageSpan, text.indexOf("浴室数"), text.indexOf("浴室数") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ImageSpan carSpanceImageSpan = new ImageSpan(BaseApplication.getInstance(), R.mipmap.icon_carspaces_big);
        ss.setSpan(carSpanceImageSpan, text.indexOf("车库数"), text.indexOf("车库数") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }


}

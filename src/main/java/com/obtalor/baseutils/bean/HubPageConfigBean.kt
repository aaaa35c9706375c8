/*
 * Holds the hub page configuration that Gson reads from JSON, as nested Kotlin data classes whose
 * properties map one-to-one to JSON keys through @SerializedName. The root object carries page
 * identity fields plus a Data block, which holds analytics labels, SEO text and an ordered list of
 * sections. Each Section pairs a label/value Type with one SectionData payload. SectionData can
 * contain further SectionData through HeroLocation, so the tree can nest to any depth. Nothing
 * here validates or converts values, so callers must null-check nearly every property.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the login flag from either "is_login_view" or "isLoginView" and always writes it back
 * as "is_login_view". The class has no no-arg constructor and isLoginView compiles to a primitive
 * boolean, so a payload without either key leaves it false rather than null.
 */
data class HubPageConfigBean(
    @SerializedName("data")
    var `data`: Data?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("slug")
    var slug: String?,
    @SerializedName("status")
    var status: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("is_login_view", alternate = ["isLoginView"])
    var isLoginView: Boolean
) {
    /**
     * Each of the three keys may be absent, which leaves its property null. Sections keep the
     * order of the JSON array.
     */
    data class Data(
        @SerializedName("dataLayer")
        var dataLayer: DataLayer?,
        @SerializedName("sections")
        var sections: List<Section>?,
        @SerializedName("seo")
        var seo: Seo?
    ) {
        /**
         * Analytics labels for the page, kept as raw strings with no fixed set of allowed values
         * enforced here.
         */
        data class DataLayer(
            @SerializedName("pageType")
            var pageType: String?,
            @SerializedName("vertical")
            var vertical: String?,
            @SerializedName("verticalType")
            var verticalType: String?
        )

        /**
         * Section.type is a label/value object, unlike SectionData.type, which is a plain string;
         * both can arrive in the same section.
         */
        data class Section(
            @SerializedName("data")
            var `data`: SectionData?,
            @SerializedName("type")
            var type: Type?
        ) {
            /**
             * Every key that any section variant may send is collected in this one flat class, and
             * each section sets only some of them. Numeric-looking keys such as height, width,
             * count and size are Strings, and Gson stores a JSON number there as its text, so 300
             * becomes "300". The nested class List hides kotlin.collections.List in this scope,
             * which is why every collection type here is written with its full package name.
             */
            data class SectionData(
                @SerializedName("poweredBy")
                var poweredBy: String?,
                @SerializedName("title")
                var title: String?,
                @SerializedName("carousel")
                var carousel: String?,
                @SerializedName("type")
                var type: String?,
                @SerializedName("mBgImg")
                var mBgImg: String?,
                @SerializedName("height")
                var height: String?,
                @SerializedName("button")
                var button: String?,
                @SerializedName("buttonHref")
                var buttonHref: String?,
                @SerializedName("width")
                var width: String?,
                @SerializedName("bgImg")
                var bgImg: String?,
                @SerializedName("text")
                var text: String?,
                @SerializedName("buttonText")
                var buttonText: String?,
                @SerializedName("typeId")
                var typeId: String?,
                @SerializedName("titleType")
                var titleType: String?,
                @SerializedName("isLandHome")
                var isLandHome: String?,
                @SerializedName("sub")
                var sub: String?,
                @SerializedName("subLogo")
                var subLogo: String?,
                @SerializedName("h1")
                var h1: String?,
                @SerializedName("appGoogleId")
                var appGoogleId: String?,
                @SerializedName("appGoogleWidth")
                var appGoogleWidth: String?,
                @SerializedName("appGoogleHeight")
                var appGoogleHeight: String?,
                @SerializedName("titleLink")
                var titleLink: String?,
                @SerializedName("tabs")
                var tabs: kotlin.collections.List<Tab>?,
                @SerializedName("left")
                var left: kotlin.collections.List<HeroLocation>?,
                @SerializedName("right")
                var right: kotlin.collections.List<HeroLocation>?,
                @SerializedName("reuse")
                var reuse: Boolean?,
                @SerializedName("ids")
                var ids: String?,
                @SerializedName("count")
                var count: String?,
                @SerializedName("size")
                var size: String?,
                @SerializedName("boldTitle")
                var boldTitle: String?,
                @SerializedName("topic")
                var topic: String?,
                @SerializedName("introTitle")
                var introTitle: String?,
                @SerializedName("intro")
                var intro: String?,
                @SerializedName("list")
                var list: kotlin.collections.List<List>?
            ) {
                // Debug output labels this class as "Data"
                override fun toString(): String =
                    "Data(poweredBy=$poweredBy, title=$title, carousel=$carousel, type=$type, mBgImg=$mBgImg, " +
                        "height=$height, button=$button, buttonHref=$buttonHref, width=$width, bgImg=$bgImg, " +
                        "text=$text, buttonText=$buttonText, typeId=$typeId, titleType=$titleType, " +
                        "isLandHome=$isLandHome, sub=$sub, subLogo=$subLogo, h1=$h1, appGoogleId=$appGoogleId, " +
                        "appGoogleWidth=$appGoogleWidth, appGoogleHeight=$appGoogleHeight, titleLink=$titleLink, " +
                        "tabs=$tabs, left=$left, right=$right, reuse=$reuse, ids=$ids, count=$count, size=$size, " +
                        "boldTitle=$boldTitle, topic=$topic, introTitle=$introTitle, intro=$intro, list=$list)"

                // Its data property is SectionData again, so the left and right lists can hold
                // whole nested sections, each of which can hold more HeroLocations.
                data class HeroLocation(
                    @SerializedName("type")
                    var type: String?,
                    @SerializedName("text")
                    var text: String?,
                    @SerializedName("data")
                    var `data`: SectionData?
                )

                // A Tab carries a display name and an optional Link. Its carousel value is a
                // separate string from the carousel of the enclosing SectionData.
                data class Tab(
                    @SerializedName("link")
                    var link: Link?,
                    @SerializedName("name")
                    var name: String?,
                    @SerializedName("carousel")
                    var carousel: String?
                ) {
                    /**
                     * A url and its text are kept separately, and either may be null.
                     */
                    data class Link(
                        @SerializedName("url")
                        var url: String?,
                        @SerializedName("text")
                        var text: String?
                    )
                }

                // This list entry type shares its name with Kotlin's List. Outside SectionData the
                // name still means the standard collection, as in Data.sections.
                data class List(
                    @SerializedName("link")
                    var link: String?,
                    @SerializedName("title")
                    var title: String?,
                    @SerializedName("cover")
                    var cover: String?,
                    @SerializedName("sub")
                    var sub: String?
                )
            }

            /**
             * label and value are read as independent strings, and nothing here checks that they
             * match each other.
             */
            data class Type(
                @SerializedName("label")
                var label: String?,
                @SerializedName("value")
                var value: String?
            )
        }

        /**
         * The page's SEO text. Its h1 is read separately from any h1 carried in section data.
         */
        data class Seo(
            @SerializedName("description")
            var description: String?,
            @SerializedName("h1")
            var h1: String?,
            @SerializedName("keywords")
            var keywords: String?,
            @SerializedName("title")
            var title: String?
        )
    }
}

/*
 * Gson data model for a JSON document of map layer options, with one list per top-level key, each
 * entry a layer group. Every @SerializedName matches its Kotlin name, so a renamed property keeps
 * its JSON key only through the annotation. Each group holds layer name strings, a display name
 * and a type. All groups except Satellite also carry an optional Legend.
 */
package com.obtalor.baseutils.bean

import com.google.gson.annotations.SerializedName

data class MapLayerOptionBean(
    @SerializedName("avm")
    var avm: List<Avm>,
    @SerializedName("contour")
    var contour: List<Contour>,
    @SerializedName("cp")
    var cp: List<Cp>,
    @SerializedName("flood")
    var flood: List<Flood>,
    @SerializedName("pipe")
    var pipe: List<Pipe>,
    @SerializedName("satellite")
    var satellite: List<Satellite>,
    @SerializedName("unitaryPlan")
    var unitaryPlan: List<UnitaryPlan>
) {
    /**
     * Layers, legend, name and type is the group shape shared by Contour, Cp, Flood and
     * UnitaryPlan.
     */
    data class Avm(
        @SerializedName("layers")
        var layers: List<String>,
        @SerializedName("legend")
        var legend: Legend?,
        @SerializedName("name")
        var name: String,
        @SerializedName("type")
        var type: String
    )

    data class Contour(
        @SerializedName("layers")
        var layers: List<String>,
        @SerializedName("legend")
        var legend: Legend?,
        @SerializedName("name")
        var name: String,
        @SerializedName("type")
        var type: String
    )

    data class Cp(
        @SerializedName("layers")
        var layers: List<String>,
        @SerializedName("legend")
        var legend: Legend?,
        @SerializedName("name")
        var name: String,
        @SerializedName("type")
        var type: String
    )

    data class Flood(
        @SerializedName("layers")
        var layers: List<String>,
        @SerializedName("legend")
        var legend: Legend?,
        @SerializedName("name")
        var name: String,
        @SerializedName("type")
        var type: String
    )

    /**
     * Legend is nullable in each group, so a group may come without one.
     */
    data class Legend(
        @SerializedName("steps")
        var steps: List<Step>?,
        @SerializedName("items")
        var items: List<Item>?,
        @SerializedName("type")
        var type: String?,
        @SerializedName("fill")
        var fill: String?
    ) {
        /**
         * A Step pairs a fill string with a name, and every field may be null.
         */
        data class Step(
            @SerializedName("fill")
            var fill: String?,
            @SerializedName("name")
            var name: String?
        )

        /**
         * An Item carries its own type as well as a name and fill, all nullable.
         */
        data class Item(
            @SerializedName("type")
            var type: String?,
            @SerializedName("name")
            var name: String?,
            @SerializedName("fill")
            var fill: String?
        )
    }

    /**
     * Pipe adds a non-null nextLayerId to the shared group shape.
     */
    data class Pipe(
        @SerializedName("layers")
        var layers: List<String>,
        @SerializedName("legend")
        var legend: Legend?,
        @SerializedName("name")
        var name: String,
        @SerializedName("nextLayerId")
        var nextLayerId: String,
        @SerializedName("type")
        var type: String
    )

    /**
     * Satellite has nextLayerId but no legend property, so any legend key in its JSON is ignored.
     */
    data class Satellite(
        @SerializedName("layers")
        var layers: List<String>,
        @SerializedName("name")
        var name: String,
        @SerializedName("nextLayerId")
        var nextLayerId: String,
        @SerializedName("type")
        var type: String
    )

    data class UnitaryPlan(
        @SerializedName("layers")
        var layers: List<String>,
        @SerializedName("legend")
        var legend: Legend?,
        @SerializedName("name")
        var name: String,
        @SerializedName("type")
        var type: String
    )
}

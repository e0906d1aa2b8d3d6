package ir.dorravo.sentry.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.util.Objects;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * JSON adapter for {@link TagsModel}
 */
public final class TagsModelJsonAdapter extends JsonAdapter<TagsModel> {

    /**
     * Option indices match the switch cases in the read method.
     */
    private final JsonReader.Options options;

    private final JsonAdapter<String> nullableStringAdapter;
    private final JsonAdapter<Integer> nullableIntAdapter;
    private final JsonAdapter<Boolean> nullableBooleanAdapter;

    public TagsModelJsonAdapter(Moshi moshi) {
        Intrinsics.checkParameterIsNotNull(moshi, "moshi");

        // The JSON name "os.rooted" maps to the rooted field; the JSON name and the field name
        // differ.
        JsonReader.Options options = JsonReader.Options.of("brand", "app", "engine", "targetSDKVersion",
                "minSDKVersion", "environment", "level", "os", "os.rooted", "sessionNumber",
                "attributed");
        Intrinsics.checkExpressionValueIsNotNull(options, "JsonReader.Options.of(\"b…ionNumber\", \"attributed\")");
        this.options = options;

        // One String adapter serves every string field; the name passed only labels the adapter.
        JsonAdapter<String> nullableStringAdapter = moshi.adapter(String.class,
                SetsKt.emptySet(), "brand");
        Intrinsics.checkExpressionValueIsNotNull(nullableStringAdapter, "moshi.adapter<String?>(S…ions.emptySet(), \"brand\")");
        this.nullableStringAdapter = nullableStringAdapter;
        JsonAdapter<Integer> nullableIntAdapter = moshi.adapter(Integer.class,
                SetsKt.emptySet(), "targetSDKVersion");
        Intrinsics.checkExpressionValueIsNotNull(nullableIntAdapter, "moshi.adapter<Int?>(Int:…et(), \"targetSDKVersion\")");
        this.nullableIntAdapter = nullableIntAdapter;
        JsonAdapter<Boolean> nullableBooleanAdapter = moshi.adapter(Boolean.class,
                SetsKt.emptySet(), "rooted");
        Intrinsics.checkExpressionValueIsNotNull(nullableBooleanAdapter, "moshi.adapter<Boolean?>(…ons.emptySet(), \"rooted\")");
        this.nullableBooleanAdapter = nullableBooleanAdapter;
    }

    /**
     * Reads an object whose keys may come in any order. Unknown keys are skipped, and a key that
     * is present with null still counts as set.
     */
    @Override
    public TagsModel fromJson(JsonReader reader) {
        Intrinsics.checkParameterIsNotNull(reader, "reader");

        // Every value is paired with a "set" flag so that an explicit null can be told apart from
        // an absent key.
        reader.beginObject();
        String brand = null;
        var brandSet = false;
        String app = null;
        var appSet = false;
        String engine = null;
        var engineSet = false;
        Integer targetSdkVersion = null;
        var targetSdkVersionSet = false;
        Integer minSdkVersion = null;
        var minSdkVersionSet = false;
        String environment = null;
        var environmentSet = false;
        String level = null;
        var levelSet = false;
        String os = null;
        var osSet = false;
        Boolean rooted = null;
        var rootedSet = false;
        Integer sessionNumber = null;
        var sessionNumberSet = false;
        Boolean attributed = null;
        var attributedSet = false;
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                // An unrecognised name is skipped together with its value, so extra keys in the
                // JSON do not fail the read.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    continue;
                case 0:
                    brand = nullableStringAdapter.fromJson(reader);
                    brandSet = true;
                    continue;
                case 1:
                    app = nullableStringAdapter.fromJson(reader);
                    appSet = true;
                    continue;
                case 2:
                    engine = nullableStringAdapter.fromJson(reader);
                    engineSet = true;
                    continue;
                case 3:
                    targetSdkVersion = nullableIntAdapter.fromJson(reader);
                    targetSdkVersionSet = true;
                    continue;
                case 4:
                    minSdkVersion = nullableIntAdapter.fromJson(reader);
                    minSdkVersionSet = true;
                    continue;
                case 5:
                    environment = nullableStringAdapter.fromJson(reader);
                    environmentSet = true;
                    continue;
                case 6:
                    level = nullableStringAdapter.fromJson(reader);
                    levelSet = true;
                    continue;
                case 7:
                    os = nullableStringAdapter.fromJson(reader);
                    osSet = true;
                    continue;
                case 8:
                    rooted = nullableBooleanAdapter.fromJson(reader);
                    rootedSet = true;
                    continue;
                case 9:
                    sessionNumber = nullableIntAdapter.fromJson(reader);
                    sessionNumberSet = true;
                    continue;
                case 10:
                    attributed = nullableBooleanAdapter.fromJson(reader);
                    attributedSet = true;
                    continue;
            }
        }
        reader.endObject();

        // A default instance supplies the values for keys the JSON leaves out.
        var result = new TagsModel();

        // Fields missing from the JSON keep the model's default values
        return result.copy(brandSet ? brand : result.brand, appSet ? app : result.app,
                engineSet ? engine : result.engine, targetSdkVersionSet ? targetSdkVersion : result.targetSdkVersion,
                minSdkVersionSet ? minSdkVersion : result.minSdkVersion,
                environmentSet ? environment : result.environment, levelSet ? level : result.level,
                osSet ? os : result.os, rootedSet ? rooted : result.rooted,
                sessionNumberSet ? sessionNumber : result.sessionNumber,
                attributedSet ? attributed : result.attributed);
    }

    /**
     * Writes every field, null ones included, under the same names the reader's options list uses.
     */
    @Override
    public void toJson(JsonWriter writer, TagsModel value_) {
        var value = value_;
        Intrinsics.checkParameterIsNotNull(writer, "writer");

        // Only a whole model of null is rejected here. Null fields inside the model go through the
        // nullable adapters.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable " + "values.");

        writer.beginObject();
        writer.name("brand");
        nullableStringAdapter.toJson(writer, value.brand);
        writer.name("app");
        nullableStringAdapter.toJson(writer, value.app);
        writer.name("engine");
        nullableStringAdapter.toJson(writer, value.engine);
        writer.name("targetSDKVersion");
        nullableIntAdapter.toJson(writer, value.targetSdkVersion);
        writer.name("minSDKVersion");
        nullableIntAdapter.toJson(writer, value.minSdkVersion);
        writer.name("environment");
        nullableStringAdapter.toJson(writer, value.environment);
        writer.name("level");
        nullableStringAdapter.toJson(writer, value.level);
        writer.name("os");
        nullableStringAdapter.toJson(writer, value.os);
        writer.name("os.rooted");
        nullableBooleanAdapter.toJson(writer, value.rooted);
        writer.name("sessionNumber");
        nullableIntAdapter.toJson(writer, value.sessionNumber);
        writer.name("attributed");
        nullableBooleanAdapter.toJson(writer, value.attributed);
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(" + "TagsModel" + ")";
    }
}

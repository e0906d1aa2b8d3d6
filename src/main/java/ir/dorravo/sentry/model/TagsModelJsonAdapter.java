/*
 * Converts TagsModel to and from a JSON object with eleven keys, three of which differ from the
 * model's field names: targetSDKVersion, minSDKVersion and os.rooted. Reading walks the object's
 * names and maps each to an index through options. It decodes each value with the string, integer
 * or boolean adapter, then overlays the values read on a default TagsModel. Writing emits all
 * eleven keys in options order through the same three adapters. All three adapters are fetched
 * once in the constructor and reused across calls.
 */
package ir.dorravo.sentry.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.i_2;
import com.squareup.moshi.o_2;
import com.squareup.moshi.q;

import java.util.Objects;

import k.y.e0;

/**
 * JSON adapter for {@link TagsModel}
 */
public final class TagsModelJsonAdapter extends JsonAdapter<TagsModel> {

    /**
     * Option indices match the switch cases in the read method.
     */
    private final i_2.b options;

    /**
     * Shared by six keys: brand, app, engine, environment, level and os.
     */
    private final JsonAdapter<String> nullableStringAdapter;
    /**
     * Shared by targetSDKVersion, minSDKVersion and sessionNumber.
     */
    private final JsonAdapter<Integer> nullableIntAdapter;
    /**
     * Shared by os.rooted and attributed.
     */
    private final JsonAdapter<Boolean> nullableBooleanAdapter;

    public TagsModelJsonAdapter(q moshi) {
        k.d0.d.i_2.c(moshi, "moshi");

        // Each name's position here is the case number the read switch uses, so adding or moving a
        // key means changing both lists together; for example "os.rooted" is index 8 and sets
        // rooted.
        i_2.b options = i_2.b.a("brand", "app", "engine", "targetSDKVersion",
                "minSDKVersion", "environment", "level", "os", "os.rooted", "sessionNumber",
                "attributed");
        k.d0.d.i_2.b(options, "JsonReader.Options.of(\"b…ionNumber\", \"attributed\")");
        this.options = options;

        JsonAdapter<String> nullableStringAdapter = moshi.f(String.class,
                e0.b(), "brand");
        k.d0.d.i_2.b(nullableStringAdapter, "moshi.adapter<String?>(S…ions.emptySet(), \"brand\")");
        this.nullableStringAdapter = nullableStringAdapter;
        JsonAdapter<Integer> nullableIntAdapter = moshi.f(Integer.class,
                e0.b(), "targetSDKVersion");
        k.d0.d.i_2.b(nullableIntAdapter, "moshi.adapter<Int?>(Int:…et(), \"targetSDKVersion\")");
        this.nullableIntAdapter = nullableIntAdapter;
        JsonAdapter<Boolean> nullableBooleanAdapter = moshi.f(Boolean.class,
                e0.b(), "rooted");
        k.d0.d.i_2.b(nullableBooleanAdapter, "moshi.adapter<Boolean?>(…ons.emptySet(), \"rooted\")");
        this.nullableBooleanAdapter = nullableBooleanAdapter;
    }

    @Override
    public TagsModel b(i_2 reader) {
        k.d0.d.i_2.c(reader, "reader");

        reader.d();
        // Each value has a matching Set flag so that a key present with a JSON null can be told
        // apart from an absent key; the value alone is null in both cases.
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
        while (reader.h()) {
            switch (reader.D0(options)) {
                // -1 matches no option index, so this case assigns no field and no flag; the loop
                // goes on after H0 and I0.
                case -1:
                    reader.H0();
                    reader.I0();
                    continue;
                case 0:
                    // If a key appears twice the later value overwrites the earlier one, since
                    // every case assigns without checking its flag.
                    brand = nullableStringAdapter.b(reader);
                    brandSet = true;
                    continue;
                case 1:
                    app = nullableStringAdapter.b(reader);
                    appSet = true;
                    continue;
                case 2:
                    engine = nullableStringAdapter.b(reader);
                    engineSet = true;
                    continue;
                case 3:
                    targetSdkVersion = nullableIntAdapter.b(reader);
                    targetSdkVersionSet = true;
                    continue;
                case 4:
                    minSdkVersion = nullableIntAdapter.b(reader);
                    minSdkVersionSet = true;
                    continue;
                case 5:
                    environment = nullableStringAdapter.b(reader);
                    environmentSet = true;
                    continue;
                case 6:
                    level = nullableStringAdapter.b(reader);
                    levelSet = true;
                    continue;
                case 7:
                    os = nullableStringAdapter.b(reader);
                    osSet = true;
                    continue;
                case 8:
                    rooted = nullableBooleanAdapter.b(reader);
                    rootedSet = true;
                    continue;
                case 9:
                    sessionNumber = nullableIntAdapter.b(reader);
                    sessionNumberSet = true;
                    continue;
                case 10:
                    attributed = nullableBooleanAdapter.b(reader);
                    attributedSet = true;
                    continue;
            }
        }
        reader.f();

        // This no-argument TagsModel supplies the defaults; for {"brand":null,"level":"x"} the
        // result has brand null and level "x", with the other nine fields copied from it.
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

    @Override
    public void j(o_2 writer, TagsModel value_) {
        var value = value_;
        k.d0.d.i_2.c(writer, "writer");

        // A null TagsModel throws NullPointerException with this message before anything is
        // written.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable " + "values.");

        // Every key is written even when its field is null, in the same order as options, so
        // reading this output back visits all eleven cases.
        writer.d();
        writer.n("brand");
        nullableStringAdapter.j(writer, value.brand);
        writer.n("app");
        nullableStringAdapter.j(writer, value.app);
        writer.n("engine");
        nullableStringAdapter.j(writer, value.engine);
        writer.n("targetSDKVersion");
        nullableIntAdapter.j(writer, value.targetSdkVersion);
        writer.n("minSDKVersion");
        nullableIntAdapter.j(writer, value.minSdkVersion);
        writer.n("environment");
        nullableStringAdapter.j(writer, value.environment);
        writer.n("level");
        nullableStringAdapter.j(writer, value.level);
        writer.n("os");
        nullableStringAdapter.j(writer, value.os);
        // The key is os.rooted while the field is rooted; the read and write sides must keep this
        // same spelling.
        writer.n("os.rooted");
        nullableBooleanAdapter.j(writer, value.rooted);
        writer.n("sessionNumber");
        nullableIntAdapter.j(writer, value.sessionNumber);
        writer.n("attributed");
        nullableBooleanAdapter.j(writer, value.attributed);
        writer.g();
    }

    @Override
    public String toString() {
        // Returns a fixed label naming the model type; it carries no per-instance state.
        return "GeneratedJsonAdapter(" + "TagsModel" + ")";
    }
}

/*
 * Holds fixed integer tables: 37 int arrays, styleableGroup1 to styleableGroup37, each listing
 * attribute ids in strictly ascending numeric order, plus int fields that each name one position
 * inside one of those arrays. A caller reads an entry by pairing an array with an index field
 * whose name carries the same group number, for example styleableGroup4[styleableGroup4Index7].
 * Index fields belong to their own group only, because the same id sits at different positions in
 * different arrays. The class keeps no other state, and all values are literals set when the class
 * is loaded.
 */
package app.resources.ids;

/**
 * Styleable attribute groups. Each array lists the attribute resource ids of one group;
 * each int field is the position of an attribute within its group's array.
 */
public final class ResourceIds {
    /**
     * Each index field is a compile-time constant, so Java copies its value into calling code when
     * that code is compiled; changing a value here takes effect only after callers are recompiled.
     * The value 7 is the last position of the eight-entry styleableGroup4 and selects 0x7f03019d.
     */
    public static final int styleableGroup4Index7 = 0x7;
    /**
     * The decimal number after "Index" equals the hex value in each field of this class, as 0x18
     * is 24 here. Tracing it, styleableGroup8[24] is 0x7f03009f, the nineteenth of the array's
     * entries that begin 0x7f03.
     */
    public static final int styleableGroup8Index24 = 0x18;
    /**
     * Selects 0x7f030044, the second entry of styleableGroup14; position 0 before it holds
     * 0x7f030043.
     */
    public static final int styleableGroup14Index1 = 0x1;
    /**
     * Selects 0x7f03035b, the ninth and last entry of styleableGroup20. The index fields for this
     * group run from 1 to 8, so position 0, holding 0x101020d, is not named by any field.
     */
    public static final int styleableGroup20Index8 = 0x8;
    /**
     * Position 16 of the 21-entry styleableGroup28 holds 0x7f0301c7. Entries from position 4
     * onward begin 0x7f03, after three entries beginning 0x0101 and 0x7f03013d at position 3.
     */
    public static final int styleableGroup28Index16 = 0x10;
    /**
     * Position 22 of styleableGroup34 holds 0x7f0302f5. The array counts up one by one from
     * 0x7f0302de, but 0x7f0302f4 is absent, so from here a position can no longer be found as an
     * offset: 0x7f0302de plus 22 would give 0x7f0302f4, not the stored value.
     */
    public static final int styleableGroup34Index22 = 0x16;
    /**
     * Selects 0x7f03019e in the 50-entry styleableGroup36, the first id after the run 0x7f030196
     * to 0x7f030199 at positions 30 to 33.
     */
    public static final int styleableGroup36Index34 = 0x22;
    public static final int styleableGroup8Index25 = 0x19;
    public static final int styleableGroup14Index2 = 0x2;
    public static final int styleableGroup28Index17 = 0x11;
    public static final int styleableGroup34Index23 = 0x17;
    public static final int styleableGroup36Index35 = 0x23;
    /**
     * Selects 0x7f030043. That id is also at position 0 of styleableGroup4 but at position 1 of
     * styleableGroup6, so an index from one group cannot be reused for another.
     */
    public static final int styleableGroup5Index0 = 0x0;
    public static final int styleableGroup8Index26 = 0x1a;
    public static final int styleableGroup14Index3 = 0x3;
    /**
     * Selects 0x10101b7. The first four entries of styleableGroup21, 0x10101b7 to 0x10101ba, match
     * positions 0 to 3 of styleableGroup18, so for these four the two groups' indexes agree.
     */
    public static final int styleableGroup21Index0 = 0x0;
    public static final int styleableGroup28Index18 = 0x12;
    public static final int styleableGroup34Index24 = 0x18;
    public static final int styleableGroup36Index36 = 0x24;
    public static final int styleableGroup5Index1 = 0x1;
    public static final int styleableGroup8Index27 = 0x1b;
    public static final int styleableGroup14Index4 = 0x4;
    public static final int styleableGroup21Index1 = 0x1;
    public static final int styleableGroup28Index19 = 0x13;
    public static final int styleableGroup36Index37 = 0x25;
    public static final int styleableGroup5Index2 = 0x2;
    public static final int styleableGroup8Index28 = 0x1c;
    public static final int styleableGroup14Index5 = 0x5;
    public static final int styleableGroup21Index2 = 0x2;
    public static final int styleableGroup28Index20 = 0x14;
    /**
     * Selects 0x1010095, the lowest id in styleableGroup35, which begins with twelve ids starting
     * 0x0101 before its four starting 0x7f03.
     */
    public static final int styleableGroup35Index0 = 0x0;
    public static final int styleableGroup36Index38 = 0x26;
    public static final int styleableGroup5Index3 = 0x3;
    public static final int styleableGroup8Index29 = 0x1d;
    public static final int styleableGroup14Index6 = 0x6;
    public static final int styleableGroup21Index3 = 0x3;
    public static final int styleableGroup35Index1 = 0x1;
    public static final int styleableGroup36Index39 = 0x27;
    public static final int styleableGroup5Index4 = 0x4;
    public static final int styleableGroup8Index30 = 0x1e;
    public static final int styleableGroup14Index7 = 0x7;
    public static final int styleableGroup21Index4 = 0x4;
    /**
     * styleableGroup29 has a single entry, so 0 is its only valid position.
     */
    public static final int styleableGroup29Index0 = 0x0;
    public static final int styleableGroup35Index2 = 0x2;
    public static final int styleableGroup36Index40 = 0x28;
    public static final int styleableGroup5Index5 = 0x5;
    public static final int styleableGroup8Index31 = 0x1f;
    public static final int styleableGroup14Index8 = 0x8;
    public static final int styleableGroup21Index5 = 0x5;
    public static final int styleableGroup35Index3 = 0x3;
    public static final int styleableGroup36Index41 = 0x29;
    public static final int styleableGroup5Index6 = 0x6;
    public static final int styleableGroup8Index32 = 0x20;
    public static final int styleableGroup14Index9 = 0x9;
    public static final int styleableGroup21Index6 = 0x6;
    public static final int styleableGroup30Index0 = 0x0;
    public static final int styleableGroup35Index4 = 0x4;
    public static final int styleableGroup36Index42 = 0x2a;
    public static final int styleableGroup5Index7 = 0x7;
    public static final int styleableGroup8Index33 = 0x21;
    public static final int styleableGroup14Index10 = 0xa;
    public static final int styleableGroup21Index7 = 0x7;
    public static final int styleableGroup35Index5 = 0x5;
    /**
     * Position 45 of styleableGroup36 holds 0x7f0302c3, the first of five consecutive ids ending
     * at 0x7f0302c7 at position 49. Positions 43 and 44 hold 0x7f0302a7 and 0x7f0302aa.
     */
    public static final int styleableGroup36Index45 = 0x2d;
    public static final int styleableGroup5Index8 = 0x8;
    public static final int styleableGroup8Index34 = 0x22;
    public static final int styleableGroup14Index11 = 0xb;
    public static final int styleableGroup21Index8 = 0x8;
    public static final int styleableGroup31Index0 = 0x0;
    public static final int styleableGroup35Index6 = 0x6;
    public static final int styleableGroup36Index46 = 0x2e;
    public static final int styleableGroup5Index9 = 0x9;
    public static final int styleableGroup8Index35 = 0x23;
    /**
     * Position 14 of styleableGroup14 holds 0x7f0302af, which is also the value that
     * styleableGroup8Index37 selects in styleableGroup8.
     */
    public static final int styleableGroup14Index14 = 0xe;
    public static final int styleableGroup21Index9 = 0x9;
    public static final int styleableGroup31Index1 = 0x1;
    public static final int styleableGroup35Index7 = 0x7;
    public static final int styleableGroup36Index47 = 0x2f;
    public static final int styleableGroup5Index10 = 0xa;
    /**
     * Selects 0x7f0302af in styleableGroup8, the same id that sits at position 14 of
     * styleableGroup14.
     */
    public static final int styleableGroup8Index37 = 0x25;
    public static final int styleableGroup14Index15 = 0xf;
    public static final int styleableGroup31Index2 = 0x2;
    public static final int styleableGroup35Index8 = 0x8;
    public static final int styleableGroup36Index48 = 0x30;
    public static final int styleableGroup5Index11 = 0xb;
    public static final int styleableGroup8Index38 = 0x26;
    public static final int styleableGroup22Index0 = 0x0;
    public static final int styleableGroup31Index3 = 0x3;
    public static final int styleableGroup35Index9 = 0x9;
    public static final int styleableGroup36Index49 = 0x31;
    public static final int styleableGroup8Index39 = 0x27;
    public static final int styleableGroup15Index0 = 0x0;
    public static final int styleableGroup22Index1 = 0x1;
    public static final int styleableGroup31Index4 = 0x4;
    public static final int styleableGroup35Index10 = 0xa;
    public static final int styleableGroup6Index0 = 0x0;
    public static final int styleableGroup22Index2 = 0x2;
    public static final int styleableGroup31Index5 = 0x5;
    /**
     * Selects 0x7f030183, the first entry of styleableGroup35 that begins 0x7f03; position 11
     * before it holds 0x1010585.
     */
    public static final int styleableGroup35Index12 = 0xc;
    public static final int styleableGroup37Index0 = 0x0;
    public static final int styleableGroup6Index1 = 0x1;
    public static final int styleableGroup9Index0 = 0x0;
    public static final int styleableGroup16Index0 = 0x0;
    public static final int styleableGroup22Index3 = 0x3;
    public static final int styleableGroup31Index6 = 0x6;
    public static final int styleableGroup35Index14 = 0xe;
    public static final int styleableGroup37Index1 = 0x1;
    public static final int styleableGroup6Index2 = 0x2;
    public static final int styleableGroup9Index1 = 0x1;
    public static final int styleableGroup16Index1 = 0x1;
    public static final int styleableGroup22Index4 = 0x4;
    public static final int styleableGroup31Index7 = 0x7;
    public static final int styleableGroup37Index2 = 0x2;
    public static final int styleableGroup6Index3 = 0x3;
    public static final int styleableGroup9Index2 = 0x2;
    /**
     * Position 8 of styleableGroup22 holds 0x7f0302d1. In styleableGroup18 the same id is at
     * position 18, which styleableGroup18Index18 names.
     */
    public static final int styleableGroup22Index8 = 0x8;
    public static final int styleableGroup31Index8 = 0x8;
    public static final int styleableGroup36Index0 = 0x0;
    public static final int styleableGroup6Index4 = 0x4;
    public static final int styleableGroup9Index3 = 0x3;
    public static final int styleableGroup17Index0 = 0x0;
    public static final int styleableGroup22Index9 = 0x9;
    public static final int styleableGroup31Index9 = 0x9;
    public static final int styleableGroup36Index1 = 0x1;
    public static final int styleableGroup6Index5 = 0x5;
    public static final int styleableGroup9Index4 = 0x4;
    public static final int styleableGroup17Index1 = 0x1;
    public static final int styleableGroup36Index2 = 0x2;
    public static final int styleableGroup6Index6 = 0x6;
    public static final int styleableGroup9Index5 = 0x5;
    public static final int styleableGroup17Index2 = 0x2;
    public static final int styleableGroup23Index0 = 0x0;
    public static final int styleableGroup32Index0 = 0x0;
    public static final int styleableGroup36Index3 = 0x3;
    public static final int styleableGroup6Index7 = 0x7;
    public static final int styleableGroup23Index1 = 0x1;
    public static final int styleableGroup32Index1 = 0x1;
    public static final int styleableGroup36Index4 = 0x4;
    public static final int styleableGroup6Index8 = 0x8;
    public static final int styleableGroup10Index0 = 0x0;
    public static final int styleableGroup18Index0 = 0x0;
    public static final int styleableGroup32Index2 = 0x2;
    public static final int styleableGroup36Index5 = 0x5;
    public static final int styleableGroup6Index9 = 0x9;
    public static final int styleableGroup10Index1 = 0x1;
    public static final int styleableGroup18Index1 = 0x1;
    public static final int styleableGroup24Index0 = 0x0;
    public static final int styleableGroup32Index3 = 0x3;
    public static final int styleableGroup36Index6 = 0x6;
    public static final int styleableGroup10Index2 = 0x2;
    public static final int styleableGroup18Index2 = 0x2;
    public static final int styleableGroup32Index4 = 0x4;
    public static final int styleableGroup36Index7 = 0x7;
    /**
     * Position 3 of styleableGroup7 holds 0x7f030077, counting 0x101013f and 0x1010140 as
     * positions 0 and 1 and 0x7f030076 as position 2.
     */
    public static final int styleableGroup7Index3 = 0x3;
    public static final int styleableGroup10Index3 = 0x3;
    public static final int styleableGroup18Index3 = 0x3;
    public static final int styleableGroup25Index0 = 0x0;
    public static final int styleableGroup32Index5 = 0x5;
    public static final int styleableGroup36Index8 = 0x8;
    public static final int styleableGroup1Index0 = 0x0;
    public static final int styleableGroup10Index4 = 0x4;
    public static final int styleableGroup18Index4 = 0x4;
    public static final int styleableGroup25Index1 = 0x1;
    public static final int styleableGroup36Index9 = 0x9;
    public static final int styleableGroup1Index1 = 0x1;
    /**
     * Selects 0x1010034, which is also position 0 of styleableGroup27 and styleableGroup37.
     */
    public static final int styleableGroup8Index0 = 0x0;
    public static final int styleableGroup10Index5 = 0x5;
    public static final int styleableGroup18Index5 = 0x5;
    public static final int styleableGroup33Index0 = 0x0;
    public static final int styleableGroup36Index10 = 0xa;
    public static final int styleableGroup1Index2 = 0x2;
    public static final int styleableGroup8Index1 = 0x1;
    public static final int styleableGroup10Index6 = 0x6;
    public static final int styleableGroup18Index6 = 0x6;
    /**
     * Selects 0x101057f in styleableGroup26. styleableGroup27 holds the same two ids with
     * 0x1010034 placed before them, so each moves up one place there: 0x101057f is at position 1
     * and 0x7f030219 at position 2.
     */
    public static final int styleableGroup26Index0 = 0x0;
    public static final int styleableGroup36Index11 = 0xb;
    public static final int styleableGroup1Index3 = 0x3;
    public static final int styleableGroup8Index2 = 0x2;
    public static final int styleableGroup10Index7 = 0x7;
    public static final int styleableGroup18Index7 = 0x7;
    public static final int styleableGroup26Index1 = 0x1;
    /**
     * Selects 0x7f0302de, the lowest entry of styleableGroup34, where all 25 ids begin 0x7f0302.
     */
    public static final int styleableGroup34Index0 = 0x0;
    public static final int styleableGroup36Index12 = 0xc;
    public static final int styleableGroup1Index4 = 0x4;
    public static final int styleableGroup8Index3 = 0x3;
    public static final int styleableGroup10Index8 = 0x8;
    public static final int styleableGroup18Index8 = 0x8;
    public static final int styleableGroup34Index1 = 0x1;
    public static final int styleableGroup36Index13 = 0xd;
    public static final int styleableGroup1Index5 = 0x5;
    public static final int styleableGroup8Index4 = 0x4;
    public static final int styleableGroup10Index9 = 0x9;
    public static final int styleableGroup18Index9 = 0x9;
    public static final int styleableGroup27Index0 = 0x0;
    public static final int styleableGroup34Index2 = 0x2;
    public static final int styleableGroup36Index14 = 0xe;
    public static final int styleableGroup1Index6 = 0x6;
    public static final int styleableGroup8Index5 = 0x5;
    public static final int styleableGroup10Index10 = 0xa;
    public static final int styleableGroup18Index10 = 0xa;
    public static final int styleableGroup27Index1 = 0x1;
    public static final int styleableGroup34Index3 = 0x3;
    public static final int styleableGroup36Index15 = 0xf;
    public static final int styleableGroup1Index7 = 0x7;
    public static final int styleableGroup8Index6 = 0x6;
    public static final int styleableGroup10Index11 = 0xb;
    public static final int styleableGroup18Index11 = 0xb;
    public static final int styleableGroup27Index2 = 0x2;
    public static final int styleableGroup34Index4 = 0x4;
    public static final int styleableGroup36Index16 = 0x10;
    public static final int styleableGroup8Index7 = 0x7;
    public static final int styleableGroup10Index12 = 0xc;
    public static final int styleableGroup18Index12 = 0xc;
    public static final int styleableGroup34Index5 = 0x5;
    public static final int styleableGroup36Index17 = 0x11;
    public static final int styleableGroup2Index0 = 0x0;
    public static final int styleableGroup8Index8 = 0x8;
    public static final int styleableGroup10Index13 = 0xd;
    public static final int styleableGroup18Index13 = 0xd;
    public static final int styleableGroup28Index0 = 0x0;
    public static final int styleableGroup34Index6 = 0x6;
    public static final int styleableGroup36Index18 = 0x12;
    public static final int styleableGroup2Index1 = 0x1;
    public static final int styleableGroup8Index9 = 0x9;
    public static final int styleableGroup10Index14 = 0xe;
    public static final int styleableGroup18Index14 = 0xe;
    public static final int styleableGroup28Index1 = 0x1;
    public static final int styleableGroup34Index7 = 0x7;
    public static final int styleableGroup36Index19 = 0x13;
    public static final int styleableGroup8Index10 = 0xa;
    public static final int styleableGroup10Index15 = 0xf;
    public static final int styleableGroup18Index15 = 0xf;
    public static final int styleableGroup28Index2 = 0x2;
    public static final int styleableGroup34Index8 = 0x8;
    public static final int styleableGroup36Index20 = 0x14;
    public static final int styleableGroup3Index0 = 0x0;
    public static final int styleableGroup8Index11 = 0xb;
    /**
     * Selects 0x7f0302d1 in styleableGroup18; positions 16 and 17 before it hold 0x7f0302a7 and
     * 0x7f0302aa.
     */
    public static final int styleableGroup18Index18 = 0x12;
    public static final int styleableGroup28Index3 = 0x3;
    public static final int styleableGroup34Index9 = 0x9;
    public static final int styleableGroup36Index21 = 0x15;
    public static final int styleableGroup3Index1 = 0x1;
    public static final int styleableGroup8Index12 = 0xc;
    public static final int styleableGroup11Index0 = 0x0;
    public static final int styleableGroup18Index19 = 0x13;
    public static final int styleableGroup28Index4 = 0x4;
    public static final int styleableGroup34Index10 = 0xa;
    public static final int styleableGroup36Index22 = 0x16;
    public static final int styleableGroup3Index2 = 0x2;
    public static final int styleableGroup8Index13 = 0xd;
    public static final int styleableGroup11Index1 = 0x1;
    public static final int styleableGroup28Index5 = 0x5;
    public static final int styleableGroup34Index11 = 0xb;
    public static final int styleableGroup36Index23 = 0x17;
    public static final int styleableGroup3Index3 = 0x3;
    public static final int styleableGroup8Index14 = 0xe;
    public static final int styleableGroup19Index0 = 0x0;
    public static final int styleableGroup28Index6 = 0x6;
    public static final int styleableGroup34Index12 = 0xc;
    public static final int styleableGroup36Index24 = 0x18;
    public static final int styleableGroup3Index4 = 0x4;
    public static final int styleableGroup8Index15 = 0xf;
    /**
     * Position 1 of styleableGroup12 holds 0x7f030158. The index fields for this group run from 1
     * to 4, and position 0 holds 0x7f03013d.
     */
    public static final int styleableGroup12Index1 = 0x1;
    public static final int styleableGroup19Index1 = 0x1;
    public static final int styleableGroup28Index7 = 0x7;
    public static final int styleableGroup34Index13 = 0xd;
    public static final int styleableGroup36Index25 = 0x19;
    public static final int styleableGroup8Index16 = 0x10;
    public static final int styleableGroup12Index2 = 0x2;
    public static final int styleableGroup28Index8 = 0x8;
    public static final int styleableGroup34Index14 = 0xe;
    public static final int styleableGroup36Index26 = 0x1a;
    public static final int styleableGroup4Index0 = 0x0;
    public static final int styleableGroup8Index17 = 0x11;
    public static final int styleableGroup12Index3 = 0x3;
    public static final int styleableGroup20Index1 = 0x1;
    public static final int styleableGroup28Index9 = 0x9;
    public static final int styleableGroup34Index15 = 0xf;
    public static final int styleableGroup36Index27 = 0x1b;
    public static final int styleableGroup4Index1 = 0x1;
    public static final int styleableGroup8Index18 = 0x12;
    public static final int styleableGroup12Index4 = 0x4;
    public static final int styleableGroup20Index2 = 0x2;
    public static final int styleableGroup28Index10 = 0xa;
    public static final int styleableGroup34Index16 = 0x10;
    public static final int styleableGroup36Index28 = 0x1c;
    public static final int styleableGroup4Index2 = 0x2;
    public static final int styleableGroup8Index19 = 0x13;
    public static final int styleableGroup20Index3 = 0x3;
    public static final int styleableGroup28Index11 = 0xb;
    public static final int styleableGroup34Index17 = 0x11;
    public static final int styleableGroup36Index29 = 0x1d;
    public static final int styleableGroup4Index3 = 0x3;
    public static final int styleableGroup8Index20 = 0x14;
    public static final int styleableGroup13Index0 = 0x0;
    public static final int styleableGroup20Index4 = 0x4;
    public static final int styleableGroup28Index12 = 0xc;
    public static final int styleableGroup34Index18 = 0x12;
    public static final int styleableGroup36Index30 = 0x1e;
    public static final int styleableGroup4Index4 = 0x4;
    public static final int styleableGroup8Index21 = 0x15;
    public static final int styleableGroup13Index1 = 0x1;
    public static final int styleableGroup20Index5 = 0x5;
    public static final int styleableGroup28Index13 = 0xd;
    public static final int styleableGroup34Index19 = 0x13;
    public static final int styleableGroup36Index31 = 0x1f;
    public static final int styleableGroup4Index5 = 0x5;
    public static final int styleableGroup8Index22 = 0x16;
    public static final int styleableGroup20Index6 = 0x6;
    public static final int styleableGroup28Index14 = 0xe;
    public static final int styleableGroup34Index20 = 0x14;
    public static final int styleableGroup36Index32 = 0x20;
    public static final int styleableGroup4Index6 = 0x6;
    public static final int styleableGroup8Index23 = 0x17;
    public static final int styleableGroup14Index0 = 0x0;
    public static final int styleableGroup20Index7 = 0x7;
    public static final int styleableGroup28Index15 = 0xf;
    public static final int styleableGroup34Index21 = 0x15;
    public static final int styleableGroup36Index33 = 0x21;
    /**
     * Eight ids: three beginning 0x0101, then five beginning 0x7f03. Positions 0 to 7 each have an
     * index field, and position 3 holds 0x7f03013d.
     */
    public static final int[] styleableGroup1 = new int[] {
        0x10100d4,
        0x101048f,
        0x1010540,
        0x7f03013d,
        0x7f030150,
        0x7f030216,
        0x7f030217,
        0x7f0302cf
    };
    /**
     * Two consecutive ids, reached through styleableGroup2Index0 and styleableGroup2Index1.
     */
    public static final int[] styleableGroup2 = new int[] {
        0x7f030214,
        0x7f030215
    };
    public static final int[] styleableGroup3 = new int[] {
        0x7f03003b,
        0x7f030045,
        0x7f030047,
        0x7f030244,
        0x7f030265
    };
    /**
     * Shares its first two ids, 0x7f030043 and 0x7f03013d, with styleableGroup5, at the same
     * positions 0 and 1 in both arrays.
     */
    public static final int[] styleableGroup4 = new int[] {
        0x7f030043,
        0x7f03013d,
        0x7f03015a,
        0x7f03015b,
        0x7f03015c,
        0x7f03015d,
        0x7f03015e,
        0x7f03019d
    };
    /**
     * Twelve ids. The last, 0x7f03024a at position 11, is also the last entry of styleableGroup28,
     * where it sits at position 20.
     */
    public static final int[] styleableGroup5 = new int[] {
        0x7f030043,
        0x7f03013d,
        0x7f0301b8,
        0x7f0301bb,
        0x7f0301bd,
        0x7f0301be,
        0x7f0301c1,
        0x7f0301cd,
        0x7f0301ce,
        0x7f0301cf,
        0x7f0301d3,
        0x7f03024a
    };
    /**
     * Eleven ids. Position 1 holds 0x7f030043, one place later than in styleableGroup4 and
     * styleableGroup5 because 0x1010440 comes first.
     */
    public static final int[] styleableGroup6 = new int[] {
        0x1010440,
        0x7f030043,
        0x7f03004e,
        0x7f03004f,
        0x7f030050,
        0x7f030051,
        0x7f030053,
        0x7f030054,
        0x7f030055,
        0x7f0302a7,
        0x7f0302aa
    };
    /**
     * Thirteen ids, of which only position 3 is named by an index field.
     */
    public static final int[] styleableGroup7 = new int[] {
        0x101013f,
        0x1010140,
        0x7f030076,
        0x7f030077,
        0x7f030078,
        0x7f03007a,
        0x7f03007b,
        0x7f03007c,
        0x7f0300d1,
        0x7f0300d2,
        0x7f0300d3,
        0x7f0300d4,
        0x7f0300d5
    };
    /**
     * Forty ids, the longest array but one: six beginning 0x0101 at positions 0 to 5, then 34
     * beginning 0x7f03 at positions 6 to 39. The highest index field, styleableGroup8Index39,
     * selects the last entry, 0x7f030318.
     */
    public static final int[] styleableGroup8 = new int[] {
        0x1010034,
        0x1010098,
        0x10100ab,
        0x101011f,
        0x101014f,
        0x10101e5,
        0x7f030082,
        0x7f030083,
        0x7f030085,
        0x7f030087,
        0x7f030088,
        0x7f030089,
        0x7f03008b,
        0x7f03008c,
        0x7f03008d,
        0x7f03008e,
        0x7f03008f,
        0x7f030090,
        0x7f030091,
        0x7f030096,
        0x7f030097,
        0x7f030098,
        0x7f03009a,
        0x7f03009e,
        0x7f03009f,
        0x7f0300a0,
        0x7f0300a1,
        0x7f0300a2,
        0x7f0300a3,
        0x7f0300a4,
        0x7f030148,
        0x7f03019b,
        0x7f0301a7,
        0x7f0301ab,
        0x7f030299,
        0x7f0302a7,
        0x7f0302aa,
        0x7f0302af,
        0x7f030315,
        0x7f030318
    };
    /**
     * Six ids. The last, 0x7f0302b7 at position 5, is also at position 1 of styleableGroup19.
     */
    public static final int[] styleableGroup9 = new int[] {
        0x7f030081,
        0x7f030092,
        0x7f030093,
        0x7f030094,
        0x7f0302b6,
        0x7f0302b7
    };
    public static final int[] styleableGroup10 = new int[] {
        0x7f0300a8,
        0x7f0300a9,
        0x7f0300d6,
        0x7f030151,
        0x7f030152,
        0x7f030153,
        0x7f030154,
        0x7f030155,
        0x7f030156,
        0x7f030157,
        0x7f03029e,
        0x7f0302a0,
        0x7f0302d0,
        0x7f030324,
        0x7f030325,
        0x7f03032f
    };
    public static final int[] styleableGroup11 = new int[] {
        0x7f0301dc,
        0x7f0301dd
    };
    public static final int[] styleableGroup12 = new int[] {
        0x7f03013d,
        0x7f030158,
        0x7f03019b,
        0x7f0302af,
        0x7f0302b4
    };
    public static final int[] styleableGroup13 = new int[] {
        0x7f03004c,
        0x7f03004d
    };
    /**
     * Sixteen ids. Index fields cover positions 0 to 11, 14 and 15, and positions 12 and 13 hold
     * 0x7f0302a7 and 0x7f0302aa.
     */
    public static final int[] styleableGroup14 = new int[] {
        0x7f030043,
        0x7f030044,
        0x7f030056,
        0x7f03013d,
        0x7f030148,
        0x7f03015f,
        0x7f030162,
        0x7f03019b,
        0x7f0301a5,
        0x7f030246,
        0x7f030289,
        0x7f030299,
        0x7f0302a7,
        0x7f0302aa,
        0x7f0302af,
        0x7f030343
    };
    /**
     * One entry, 0x7f03004c, which is also position 0 of styleableGroup13.
     */
    public static final int[] styleableGroup15 = new int[] {
        0x7f03004c
    };
    public static final int[] styleableGroup16 = new int[] {
        0x7f0301c9,
        0x7f03021a
    };
    public static final int[] styleableGroup17 = new int[] {
        0x1010109,
        0x1010200,
        0x7f03018e
    };
    /**
     * Twenty ids. Position 7 holds 0x7f0300df, the id that falls between 0x7f0300de and 0x7f0300e0
     * in styleableGroup31.
     */
    public static final int[] styleableGroup18 = new int[] {
        0x10101b7,
        0x10101b8,
        0x10101b9,
        0x10101ba,
        0x10101e5,
        0x7f030043,
        0x7f030044,
        0x7f0300df,
        0x7f03013d,
        0x7f0301a6,
        0x7f0301a8,
        0x7f0301a9,
        0x7f0301aa,
        0x7f0301ac,
        0x7f0301ad,
        0x7f030299,
        0x7f0302a7,
        0x7f0302aa,
        0x7f0302d1,
        0x7f0302d2
    };
    public static final int[] styleableGroup19 = new int[] {
        0x7f030080,
        0x7f0302b7
    };
    public static final int[] styleableGroup20 = new int[] {
        0x101020d,
        0x7f030117,
        0x7f030118,
        0x7f030119,
        0x7f03011a,
        0x7f03028f,
        0x7f030359,
        0x7f03035a,
        0x7f03035b
    };
    /**
     * Ten ids: the same four leading ids as styleableGroup18, followed by six beginning 0x7f0301.
     */
    public static final int[] styleableGroup21 = new int[] {
        0x10101b7,
        0x10101b8,
        0x10101b9,
        0x10101ba,
        0x7f0301b9,
        0x7f0301c2,
        0x7f0301c3,
        0x7f0301ca,
        0x7f0301cb,
        0x7f0301cf
    };
    public static final int[] styleableGroup22 = new int[] {
        0x10101e5,
        0x7f030079,
        0x7f030082,
        0x7f030084,
        0x7f030299,
        0x7f0302a7,
        0x7f0302aa,
        0x7f0302cb,
        0x7f0302d1,
        0x7f0302d2
    };
    /**
     * Two ids. The second, 0x7f030344, is also the sole entry of styleableGroup24 and
     * styleableGroup33, where it sits at position 0 rather than 1.
     */
    public static final int[] styleableGroup23 = new int[] {
        0x7f030073,
        0x7f030344
    };
    /**
     * Holds the same single id as styleableGroup33; the two arrays are separate objects with equal
     * contents.
     */
    public static final int[] styleableGroup24 = new int[] {
        0x7f030344
    };
    public static final int[] styleableGroup25 = new int[] {
        0x7f0302a7,
        0x7f0302aa
    };
    /**
     * Two ids; the entries of styleableGroup27 at positions 1 and 2 are these same ids.
     */
    public static final int[] styleableGroup26 = new int[] {
        0x101057f,
        0x7f030219
    };
    public static final int[] styleableGroup27 = new int[] {
        0x1010034,
        0x101057f,
        0x7f030219
    };
    /**
     * Twenty-one ids, each with an index field from 0 to 20.
     */
    public static final int[] styleableGroup28 = new int[] {
        0x10100d4,
        0x10100dd,
        0x101011f,
        0x7f03013d,
        0x7f030194,
        0x7f0301b8,
        0x7f0301ba,
        0x7f0301bc,
        0x7f0301bd,
        0x7f0301be,
        0x7f0301bf,
        0x7f0301c2,
        0x7f0301c3,
        0x7f0301c4,
        0x7f0301c5,
        0x7f0301c6,
        0x7f0301c7,
        0x7f0301c8,
        0x7f0301cc,
        0x7f0301cf,
        0x7f03024a
    };
    public static final int[] styleableGroup29 = new int[] {
        0x7f0301b4
    };
    public static final int[] styleableGroup30 = new int[] {
        0x7f030052
    };
    /**
     * Ten ids running from 0x7f0300da to 0x7f0300e4 with 0x7f0300df left out, so positions 5 to 9
     * hold values one step further along than a plain count from 0x7f0300da would give.
     */
    public static final int[] styleableGroup31 = new int[] {
        0x7f0300da,
        0x7f0300db,
        0x7f0300dc,
        0x7f0300dd,
        0x7f0300de,
        0x7f0300e0,
        0x7f0300e1,
        0x7f0300e2,
        0x7f0300e3,
        0x7f0300e4
    };
    public static final int[] styleableGroup32 = new int[] {
        0x101011f,
        0x7f030020,
        0x7f03002c,
        0x7f030040,
        0x7f03013d,
        0x7f030242
    };
    public static final int[] styleableGroup33 = new int[] {
        0x7f030344
    };
    /**
     * Twenty-five ids, each with an index field from 0 to 24. Position 21 holds 0x7f0302f3 and
     * position 22 holds 0x7f0302f5.
     */
    public static final int[] styleableGroup34 = new int[] {
        0x7f0302de,
        0x7f0302df,
        0x7f0302e0,
        0x7f0302e1,
        0x7f0302e2,
        0x7f0302e3,
        0x7f0302e4,
        0x7f0302e5,
        0x7f0302e6,
        0x7f0302e7,
        0x7f0302e8,
        0x7f0302e9,
        0x7f0302ea,
        0x7f0302eb,
        0x7f0302ec,
        0x7f0302ed,
        0x7f0302ee,
        0x7f0302ef,
        0x7f0302f0,
        0x7f0302f1,
        0x7f0302f2,
        0x7f0302f3,
        0x7f0302f5,
        0x7f0302f6,
        0x7f0302f7
    };
    /**
     * Sixteen ids. Index fields cover positions 0 to 10, 12 and 14; position 14 holds 0x7f0302fc.
     * 0x1010098 at position 3 is also at position 1 of styleableGroup8.
     */
    public static final int[] styleableGroup35 = new int[] {
        0x1010095,
        0x1010096,
        0x1010097,
        0x1010098,
        0x101009a,
        0x101009b,
        0x1010161,
        0x1010162,
        0x1010163,
        0x1010164,
        0x10103ac,
        0x1010585,
        0x7f030183,
        0x7f03018c,
        0x7f0302fc,
        0x7f030317
    };
    /**
     * Fifty ids, the longest array, so valid positions run from 0 to 49. Position 0 holds
     * 0x101009a, which is at position 4 in styleableGroup35.
     */
    public static final int[] styleableGroup36 = new int[] {
        0x101009a,
        0x1010150,
        0x7f03005c,
        0x7f03005d,
        0x7f03005e,
        0x7f03005f,
        0x7f030060,
        0x7f030061,
        0x7f030062,
        0x7f030063,
        0x7f030064,
        0x7f030065,
        0x7f0300e5,
        0x7f0300e6,
        0x7f0300e7,
        0x7f0300e8,
        0x7f0300e9,
        0x7f0300ea,
        0x7f030140,
        0x7f030141,
        0x7f030142,
        0x7f030143,
        0x7f030144,
        0x7f030145,
        0x7f030149,
        0x7f03014a,
        0x7f03014b,
        0x7f03014c,
        0x7f03014d,
        0x7f03014e,
        0x7f030196,
        0x7f030197,
        0x7f030198,
        0x7f030199,
        0x7f03019e,
        0x7f03019f,
        0x7f0301a0,
        0x7f0301a1,
        0x7f030276,
        0x7f030277,
        0x7f030278,
        0x7f030279,
        0x7f03027a,
        0x7f0302a7,
        0x7f0302aa,
        0x7f0302c3,
        0x7f0302c4,
        0x7f0302c5,
        0x7f0302c6,
        0x7f0302c7
    };
    /**
     * Three ids, each with an index field from 0 to 2. It begins with 0x1010034, as
     * styleableGroup8 and styleableGroup27 do.
     */
    public static final int[] styleableGroup37 = new int[] {
        0x1010034,
        0x7f030146,
        0x7f030147
    };
}

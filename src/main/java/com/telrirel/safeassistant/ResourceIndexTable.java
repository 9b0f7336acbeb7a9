/*
 * Holds 253 int constants, each a zero-based position, and 28 int arrays of attribute ids. A value
 * is read by plain array access such as styleableIds05[resourceIndex148]; no lookup code, method
 * or check is defined here. Every array lists its ids in ascending order, with the smaller 168…
 * values ahead of the 213… values. A constant is only meaningful against an array long enough to
 * hold its position. The only shared state is the array elements, so there is no call order to
 * keep.
 */
package com.telrirel.safeassistant;

/**
 * Attribute id arrays and the index constants used to read values from them.
 */
public final class ResourceIndexTable {

    /**
     * Every constant here is a compile-time constant, so Java copies its value into each class
     * that reads it; changing a value takes effect only after those classes are recompiled. Values
     * run from 0 to 61, none negative, and many repeat (0 and 1 occur many times), so a value
     * alone does not tell which array it is meant for.
     */
    public static final int resourceIndex001 = 7;
    public static final int resourceIndex002 = 0;
    public static final int resourceIndex003 = 1;
    public static final int resourceIndex004 = 2;
    public static final int resourceIndex005 = 4;
    public static final int resourceIndex006 = 3;
    public static final int resourceIndex007 = 5;
    public static final int resourceIndex008 = 6;
    public static final int resourceIndex009 = 0;
    public static final int resourceIndex010 = 1;
    public static final int resourceIndex011 = 0;
    public static final int resourceIndex012 = 1;
    public static final int resourceIndex013 = 2;
    public static final int resourceIndex014 = 4;
    public static final int resourceIndex015 = 3;
    public static final int resourceIndex016 = 5;
    public static final int resourceIndex017 = 10;
    public static final int resourceIndex018 = 7;
    public static final int resourceIndex019 = 6;
    public static final int resourceIndex020 = 8;
    public static final int resourceIndex021 = 9;
    public static final int resourceIndex022 = 11;
    public static final int resourceIndex023 = 0;
    public static final int resourceIndex024 = 2;
    public static final int resourceIndex025 = 1;
    public static final int resourceIndex026 = 3;
    public static final int resourceIndex027 = 4;
    public static final int resourceIndex028 = 2;
    public static final int resourceIndex029 = 8;
    public static final int resourceIndex030 = 5;
    public static final int resourceIndex031 = 6;
    public static final int resourceIndex032 = 7;
    public static final int resourceIndex033 = 9;
    public static final int resourceIndex034 = 10;
    public static final int resourceIndex035 = 11;
    public static final int resourceIndex036 = 0;
    public static final int resourceIndex037 = 1;
    public static final int resourceIndex038 = 6;
    public static final int resourceIndex039 = 4;
    public static final int resourceIndex040 = 3;
    public static final int resourceIndex041 = 5;
    public static final int resourceIndex042 = 7;
    public static final int resourceIndex043 = 9;
    public static final int resourceIndex044 = 10;
    public static final int resourceIndex045 = 11;
    public static final int resourceIndex046 = 12;
    public static final int resourceIndex047 = 13;
    public static final int resourceIndex048 = 14;
    public static final int resourceIndex049 = 15;
    public static final int resourceIndex050 = 16;
    public static final int resourceIndex051 = 17;
    public static final int resourceIndex052 = 18;
    public static final int resourceIndex053 = 20;
    public static final int resourceIndex054 = 19;
    public static final int resourceIndex055 = 21;
    public static final int resourceIndex056 = 22;
    public static final int resourceIndex057 = 0;
    public static final int resourceIndex058 = 0;
    public static final int resourceIndex059 = 5;
    public static final int resourceIndex060 = 4;
    public static final int resourceIndex061 = 1;
    public static final int resourceIndex062 = 2;
    public static final int resourceIndex063 = 3;
    public static final int resourceIndex064 = 6;
    public static final int resourceIndex065 = 5;
    public static final int resourceIndex066 = 0;
    public static final int resourceIndex067 = 1;
    public static final int resourceIndex068 = 3;
    public static final int resourceIndex069 = 4;
    public static final int resourceIndex070 = 12;
    public static final int resourceIndex071 = 9;
    public static final int resourceIndex072 = 6;
    public static final int resourceIndex073 = 10;
    public static final int resourceIndex074 = 14;
    public static final int resourceIndex075 = 13;
    public static final int resourceIndex076 = 15;
    public static final int resourceIndex077 = 16;
    public static final int resourceIndex078 = 0;
    public static final int resourceIndex079 = 1;
    public static final int resourceIndex080 = 2;
    public static final int resourceIndex081 = 0;
    public static final int resourceIndex082 = 1;
    public static final int resourceIndex083 = 8;
    public static final int resourceIndex084 = 0;
    public static final int resourceIndex085 = 0;
    public static final int resourceIndex086 = 7;
    public static final int resourceIndex087 = 1;
    public static final int resourceIndex088 = 10;
    public static final int resourceIndex089 = 3;
    public static final int resourceIndex090 = 1;
    public static final int resourceIndex091 = 1;
    public static final int resourceIndex092 = 2;
    public static final int resourceIndex093 = 6;
    public static final int resourceIndex094 = 4;
    public static final int resourceIndex095 = 7;
    public static final int resourceIndex096 = 8;
    public static final int resourceIndex097 = 9;
    public static final int resourceIndex098 = 11;
    public static final int resourceIndex099 = 11;
    public static final int resourceIndex100 = 5;
    public static final int resourceIndex101 = 13;
    public static final int resourceIndex102 = 14;
    public static final int resourceIndex103 = 0;
    public static final int resourceIndex104 = 15;
    public static final int resourceIndex105 = 16;
    public static final int resourceIndex106 = 1;
    public static final int resourceIndex107 = 0;
    public static final int resourceIndex108 = 19;
    public static final int resourceIndex109 = 20;
    public static final int resourceIndex110 = 2;
    public static final int resourceIndex111 = 2;
    public static final int resourceIndex112 = 3;
    public static final int resourceIndex113 = 0;
    public static final int resourceIndex114 = 4;
    public static final int resourceIndex115 = 5;
    public static final int resourceIndex116 = 6;
    public static final int resourceIndex117 = 8;
    public static final int resourceIndex118 = 7;
    public static final int resourceIndex119 = 0;
    public static final int resourceIndex120 = 3;
    public static final int resourceIndex121 = 2;
    public static final int resourceIndex122 = 4;
    public static final int resourceIndex123 = 5;
    public static final int resourceIndex124 = 7;
    public static final int resourceIndex125 = 6;
    public static final int resourceIndex126 = 8;
    public static final int resourceIndex127 = 9;
    public static final int resourceIndex128 = 8;
    public static final int resourceIndex129 = 1;
    public static final int resourceIndex130 = 1;
    public static final int resourceIndex131 = 0;
    public static final int resourceIndex132 = 0;
    public static final int resourceIndex133 = 0;
    public static final int resourceIndex134 = 1;
    public static final int resourceIndex135 = 0;
    public static final int resourceIndex136 = 1;
    public static final int resourceIndex137 = 0;
    public static final int resourceIndex138 = 9;
    public static final int resourceIndex139 = 0;
    /**
     * Value 25 is beyond the end of any array shorter than 26 entries; only styleableIds05 (41
     * entries) and styleableIds27 (62 entries) are long enough to be read at this position without
     * an ArrayIndexOutOfBoundsException.
     */
    public static final int resourceIndex140 = 0;
    public static final int resourceIndex141 = 1;
    public static final int resourceIndex142 = 1;
    public static final int resourceIndex143 = 3;
    public static final int resourceIndex144 = 4;
    public static final int resourceIndex145 = 6;
    public static final int resourceIndex146 = 5;
    public static final int resourceIndex147 = 7;
    public static final int resourceIndex148 = 25;
    public static final int resourceIndex149 = 0;
    public static final int resourceIndex150 = 1;
    public static final int resourceIndex151 = 2;
    public static final int resourceIndex152 = 5;
    public static final int resourceIndex153 = 3;
    public static final int resourceIndex154 = 6;
    public static final int resourceIndex155 = 7;
    public static final int resourceIndex156 = 1;
    public static final int resourceIndex157 = 2;
    public static final int resourceIndex158 = 3;
    public static final int resourceIndex159 = 9;
    public static final int resourceIndex160 = 6;
    public static final int resourceIndex161 = 4;
    public static final int resourceIndex162 = 7;
    public static final int resourceIndex163 = 8;
    public static final int resourceIndex164 = 10;
    public static final int resourceIndex165 = 12;
    public static final int resourceIndex166 = 14;
    public static final int resourceIndex167 = 0;
    public static final int resourceIndex168 = 13;
    public static final int resourceIndex169 = 4;
    public static final int resourceIndex170 = 1;
    public static final int resourceIndex171 = 2;
    public static final int resourceIndex172 = 3;
    public static final int resourceIndex173 = 6;
    public static final int resourceIndex174 = 5;
    public static final int resourceIndex175 = 7;
    public static final int resourceIndex176 = 9;
    public static final int resourceIndex177 = 8;
    public static final int resourceIndex178 = 10;
    public static final int resourceIndex179 = 11;
    public static final int resourceIndex180 = 18;
    public static final int resourceIndex181 = 15;
    public static final int resourceIndex182 = 14;
    public static final int resourceIndex183 = 16;
    public static final int resourceIndex184 = 20;
    /**
     * Value 41 is one past the last position (40) of the 41-entry styleableIds05, so of all the
     * arrays only styleableIds27 can be read at this position and at the other values of 41 or
     * more that follow.
     */
    public static final int resourceIndex185 = 19;
    public static final int resourceIndex186 = 21;
    public static final int resourceIndex187 = 24;
    public static final int resourceIndex188 = 23;
    public static final int resourceIndex189 = 25;
    public static final int resourceIndex190 = 26;
    public static final int resourceIndex191 = 27;
    public static final int resourceIndex192 = 28;
    public static final int resourceIndex193 = 41;
    public static final int resourceIndex194 = 26;
    public static final int resourceIndex195 = 31;
    public static final int resourceIndex196 = 30;
    public static final int resourceIndex197 = 32;
    public static final int resourceIndex198 = 34;
    public static final int resourceIndex199 = 33;
    public static final int resourceIndex200 = 35;
    public static final int resourceIndex201 = 37;
    public static final int resourceIndex202 = 36;
    public static final int resourceIndex203 = 38;
    public static final int resourceIndex204 = 39;
    public static final int resourceIndex205 = 45;
    public static final int resourceIndex206 = 43;
    public static final int resourceIndex207 = 42;
    public static final int resourceIndex208 = 44;
    public static final int resourceIndex209 = 47;
    public static final int resourceIndex210 = 46;
    public static final int resourceIndex211 = 48;
    public static final int resourceIndex212 = 49;
    public static final int resourceIndex213 = 51;
    public static final int resourceIndex214 = 50;
    public static final int resourceIndex215 = 29;
    /**
     * Value 61 is the largest constant and equals the last valid position of styleableIds27, whose
     * 62 entries make it the longest array.
     */
    public static final int resourceIndex216 = 54;
    public static final int resourceIndex217 = 27;
    public static final int resourceIndex218 = 56;
    public static final int resourceIndex219 = 55;
    public static final int resourceIndex220 = 57;
    public static final int resourceIndex221 = 58;
    public static final int resourceIndex222 = 60;
    public static final int resourceIndex223 = 59;
    public static final int resourceIndex224 = 61;
    public static final int resourceIndex225 = 1;
    public static final int resourceIndex226 = 2;
    public static final int resourceIndex227 = 28;
    public static final int resourceIndex228 = 32;
    public static final int resourceIndex229 = 31;
    public static final int resourceIndex230 = 5;
    public static final int resourceIndex231 = 29;
    public static final int resourceIndex232 = 0;
    public static final int resourceIndex233 = 2;
    public static final int resourceIndex234 = 39;
    public static final int resourceIndex235 = 36;
    public static final int resourceIndex236 = 38;
    public static final int resourceIndex237 = 12;
    public static final int resourceIndex238 = 23;
    public static final int resourceIndex239 = 17;
    public static final int resourceIndex240 = 40;
    public static final int resourceIndex241 = 33;
    public static final int resourceIndex242 = 34;
    public static final int resourceIndex243 = 35;
    public static final int resourceIndex244 = 2;
    /**
     * Positions 0 and 1 are valid in every array with at least two entries; the one-entry arrays
     * styleableIds10, styleableIds13, styleableIds22 and styleableIds26 accept only position 0.
     */
    public static final int resourceIndex245 = 22;
    public static final int resourceIndex246 = 30;
    public static final int resourceIndex247 = 8;
    public static final int resourceIndex248 = 12;
    public static final int resourceIndex249 = 4;
    public static final int resourceIndex250 = 40;
    public static final int resourceIndex251 = 0;
    public static final int resourceIndex252 = 24;
    public static final int resourceIndex253 = 1;

    /**
     * Eight entries, positions 0 to 7, three small ids before five large ones; inserting an id
     * anywhere in an array shifts every later entry by one, so any constant that reads a later
     * position would then return a different id.
     */
    public static final int[] styleableIds01 = {
            16842964, 16843919, 16844096, 2130968864, 2130968884, 2130969112, 2130969113, 2130969321
    };

    /**
     * Two entries, so only positions 0 and 1 are valid; reading it at position 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleableIds02 = {
            2130969110, 2130969111
    };

    /**
     * Twelve entries, positions 0 to 11; the id 2130968864 sits at position 1 here but at position
     * 3 in styleableIds01, so one constant cannot serve both arrays for that id.
     */
    public static final int[] styleableIds03 = {
            2130968645, 2130968864, 2130969015, 2130969018, 2130969020, 2130969021, 2130969024,
            2130969036, 2130969037, 2130969038, 2130969045, 2130969165
    };

    /**
     * Thirteen entries, positions 0 to 12, starting with a single small id ahead of twelve large
     * ones.
     */
    public static final int[] styleableIds04 = {
            16843840, 2130968645, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660, 2130968662,
            2130968663, 2130968664, 2130968944, 2130969280, 2130969283
    };

    /**
     * Forty-one entries, positions 0 to 40; the six small ids fill positions 0 to 5 and the large
     * ids start at position 6.
     */
    public static final int[] styleableIds05 = {
            16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968709, 2130968710,
            2130968711, 2130968712, 2130968714, 2130968715, 2130968716, 2130968718, 2130968719, 2130968720,
            2130968721, 2130968722, 2130968723, 2130968724, 2130968729, 2130968730, 2130968731, 2130968733,
            2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968875,
            2130968954, 2130968999, 2130969003, 2130969251, 2130969280, 2130969283, 2130969287, 2130969423,
            2130969427
    };

    /**
     * Seven entries, positions 0 to 6, all large ids.
     */
    public static final int[] styleableIds06 = {
            2130968708, 2130968725, 2130968726, 2130968727, 2130969279, 2130969293, 2130969294
    };

    /**
     * Seventeen entries, positions 0 to 16, all large ids.
     */
    public static final int[] styleableIds07 = {
            2130968749, 2130968750, 2130968793, 2130968885, 2130968886, 2130968887, 2130968888,
            2130968889, 2130968890, 2130968891, 2130969161, 2130969269, 2130969271, 2130969322, 2130969445,
            2130969446, 2130969456
    };

    /**
     * Two entries, positions 0 and 1.
     */
    public static final int[] styleableIds08 = {
            2130969054, 2130969055
    };

    /**
     * Two entries; its first id, 2130968654, is also the only entry of styleableIds10.
     */
    public static final int[] styleableIds09 = {
            2130968654, 2130968655
    };

    /**
     * One entry, so position 0 is the only valid index.
     */
    public static final int[] styleableIds10 = {
            2130968654
    };

    /**
     * Two entries, positions 0 and 1.
     */
    public static final int[] styleableIds11 = {
            2130969032, 2130969116
    };

    /**
     * Three entries, positions 0 to 2.
     */
    public static final int[] styleableIds12 = {
            16843017, 16843264, 2130968941
    };

    /**
     * One entry, readable only at position 0.
     */
    public static final int[] styleableIds13 = {
            16843296
    };

    /**
     * Twenty-one entries, positions 0 to 20; the four consecutive ids 16843191 to 16843194 sit at
     * positions 1 to 4 here but open styleableIds16 at positions 0 to 3.
     */
    public static final int[] styleableIds14 = {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968645, 2130968646,
            2130968802, 2130968864, 2130968998, 2130969000, 2130969001, 2130969002, 2130969004, 2130969005,
            2130969251, 2130969280, 2130969283, 2130969352, 2130969353
    };

    /**
     * Nine entries, positions 0 to 8, one small id first.
     */
    public static final int[] styleableIds15 = {
            16843277, 2130968826, 2130968827, 2130968828, 2130968829, 2130969241, 2130969507,
            2130969508, 2130969509
    };

    /**
     * Ten entries, positions 0 to 9; its first four ids match positions 1 to 4 of styleableIds14.
     */
    public static final int[] styleableIds16 = {
            16843191, 16843192, 16843193, 16843194, 2130969016, 2130969025, 2130969026, 2130969033,
            2130969034, 2130969038
    };

    /**
     * Same two ids, in the same order, as styleableIds18, but a separate array object: == between
     * them is false while java.util.Arrays.equals is true, and writing to one element leaves the
     * other array unchanged.
     */
    public static final int[] styleableIds17 = {
            2130968695, 2130969485
    };

    /**
     * Two entries matching styleableIds17 position for position.
     */
    public static final int[] styleableIds18 = {
            2130968695, 2130969485
    };

    /**
     * These two ids also appear, side by side and in the same order, at positions 11 and 12 of
     * styleableIds04, 36 and 37 of styleableIds05, 17 and 18 of styleableIds14, and 52 and 53 of
     * styleableIds27.
     */
    public static final int[] styleableIds19 = {
            2130969280, 2130969283
    };

    /**
     * Two entries; 16844159 is at position 0 here.
     */
    public static final int[] styleableIds20 = {
            16844159, 2130969115
    };

    /**
     * Same ids as styleableIds20 with 16842804 placed first, so 16844159 moves from position 0 to
     * 1 and 2130969115 from 1 to 2.
     */
    public static final int[] styleableIds21 = {
            16842804, 16844159, 2130969115
    };

    /**
     * One entry, readable only at position 0.
     */
    public static final int[] styleableIds22 = {
            2130968661
    };

    /**
     * Ten entries, positions 0 to 9, all large ids.
     */
    public static final int[] styleableIds23 = {
            2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968803, 2130968804,
            2130968805, 2130968806, 2130968807
    };

    /**
     * Eight entries, positions 0 to 7, one small id ahead of seven large ones.
     */
    public static final int[] styleableIds24 = {
            16843039, 2130968608, 2130968620, 2130968642, 2130968645, 2130968646, 2130968864,
            2130969156
    };

    /**
     * Sixteen entries, positions 0 to 15; the twelve small ids fill positions 0 to 11 and the four
     * large ones fill 12 to 15.
     */
    public static final int[] styleableIds25 = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130968931, 2130968939, 2130969398, 2130969426
    };

    /**
     * One entry, readable only at position 0.
     */
    public static final int[] styleableIds26 = {
            2130969424
    };

    /**
     * Sixty-two entries, positions 0 to 61, the only array long enough for the constants from 41
     * to 61; three small ids come first, so the large ids start at position 3.
     */
    public static final int[] styleableIds27 = {
            16842766, 16842906, 16843088, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676,
            2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968808, 2130968809,
            2130968810, 2130968811, 2130968812, 2130968813, 2130968867, 2130968868, 2130968869, 2130968870,
            2130968871, 2130968872, 2130968876, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881,
            2130968882, 2130968950, 2130968951, 2130968952, 2130968953, 2130968957, 2130968958, 2130968960,
            2130968961, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969223, 2130969224,
            2130969225, 2130969231, 2130969232, 2130969233, 2130969280, 2130969283, 2130969309, 2130969310,
            2130969311, 2130969312, 2130969313, 2130969360, 2130969361, 2130969362
    };

    /**
     * Three entries, positions 0 to 2; 16842804 is at position 0 here, as it is in styleableIds05
     * and styleableIds21. Because the array reference is final but its elements are not, any code
     * can still overwrite an entry, and every reader then sees the new id.
     */
    public static final int[] styleableIds28 = {
            16842804, 2130968873, 2130968874
    };
}

/*
 * Holds only public static final data: int fields with small values and int arrays of much larger
 * values. Many of the int fields form runs that start low and rise by one in name order, so the
 * same value appears under many names. Every non-empty array is sorted ascending, and its values
 * fall into a lower band near 16.8 million and an upper band above 2.13 billion, with lower-band
 * values first where both occur. Several arrays share values, and two are identical. The int
 * fields are inlined into the classes that read them, while the arrays are read at run time
 * through their references.
 */
package resource;

public abstract class StyleableIds {

    public static final int styleableIdA = 2;

    public static final int styleableIdA0 = 0;

    /**
     * First of a run: styleableIdA1 through styleableIdV1 take the values 1 to 22 in letter order,
     * while X1, Y1 and Z1 break off with 1, 5 and 7.
     */
    public static final int styleableIdA1 = 1;

    /**
     * Continues past styleableIdLowZ3 (27): A3 is 28 and B3 is 29.
     */
    public static final int styleableIdA3 = 28;

    public static final int styleableIdB = 3;

    public static final int styleableIdB0 = 1;

    public static final int styleableIdB1 = 2;

    public static final int styleableIdB2 = 0;

    public static final int styleableIdB3 = 29;

    public static final int styleableIdC = 4;

    /**
     * The only field valued between 30 and 113; every other field is either 0 to 29 or 114 to 124.
     */
    public static final int styleableIdC0 = 84;

    public static final int styleableIdC1 = 3;

    public static final int styleableIdC2 = 1;

    public static final int styleableIdD = 5;

    /**
     * D0 through N0 hold 114 to 124 in letter order, the highest values among the int fields.
     */
    public static final int styleableIdD0 = 114;

    public static final int styleableIdD1 = 4;

    public static final int styleableIdD2 = 2;

    /**
     * D3 is 0 but E3 is 4, while G3, H3 and I3 restart at 0, 1 and 2, and K3, L3 and M3 do the
     * same.
     */
    public static final int styleableIdD3 = 0;

    public static final int styleableIdE0 = 115;

    public static final int styleableIdE1 = 5;

    public static final int styleableIdE2 = 3;

    public static final int styleableIdE3 = 4;

    public static final int styleableIdF0 = 116;

    public static final int styleableIdF1 = 6;

    public static final int styleableIdF2 = 4;

    /**
     * G through N hold 0 to 7, restarting below the A to D run of 2 to 5.
     */
    public static final int styleableIdG = 0;

    public static final int styleableIdG0 = 117;

    public static final int styleableIdG1 = 7;

    public static final int styleableIdG3 = 0;

    public static final int styleableIdH = 1;

    public static final int styleableIdH0 = 118;

    public static final int styleableIdH1 = 8;

    public static final int styleableIdH3 = 1;

    public static final int styleableIdI = 2;

    public static final int styleableIdI0 = 119;

    public static final int styleableIdI1 = 9;

    public static final int styleableIdI3 = 2;

    public static final int styleableIdJ = 3;

    public static final int styleableIdJ0 = 120;

    public static final int styleableIdJ1 = 10;

    public static final int styleableIdK = 4;

    public static final int styleableIdK0 = 121;

    public static final int styleableIdK1 = 11;

    public static final int styleableIdK2 = 0;

    public static final int styleableIdK3 = 0;

    public static final int styleableIdL = 5;

    public static final int styleableIdL0 = 122;

    public static final int styleableIdL1 = 12;

    public static final int styleableIdL2 = 1;

    public static final int styleableIdL3 = 1;

    public static final int styleableIdM = 6;

    public static final int styleableIdM0 = 123;

    public static final int styleableIdM1 = 13;

    public static final int styleableIdM2 = 2;

    public static final int styleableIdM3 = 2;

    public static final int styleableIdN = 7;

    public static final int styleableIdN0 = 124;

    public static final int styleableIdN1 = 14;

    public static final int styleableIdN2 = 3;

    public static final int styleableIdO1 = 15;

    /**
     * O2 through X2 climb from 6 to 15, while the earlier B2 to F2 and K2 to N2 runs each restart
     * at 0.
     */
    public static final int styleableIdO2 = 6;

    public static final int styleableIdP0 = 0;

    public static final int styleableIdP1 = 16;

    public static final int styleableIdP2 = 7;

    public static final int styleableIdQ1 = 17;

    public static final int styleableIdQ2 = 8;

    public static final int styleableIdR1 = 18;

    public static final int styleableIdR2 = 9;

    /**
     * S, T and U hold 1 to 3, S0 to V0 hold 0 to 3, and W, X, Y and Z repeat 0 to 3.
     */
    public static final int styleableIdS = 1;

    public static final int styleableIdS0 = 0;

    public static final int styleableIdS1 = 19;

    public static final int styleableIdS2 = 10;

    public static final int styleableIdT = 2;

    public static final int styleableIdT0 = 1;

    public static final int styleableIdT1 = 20;

    public static final int styleableIdT2 = 11;

    public static final int styleableIdU = 3;

    public static final int styleableIdU0 = 2;

    public static final int styleableIdU1 = 21;

    public static final int styleableIdU2 = 12;

    public static final int styleableIdV0 = 3;

    public static final int styleableIdV1 = 22;

    public static final int styleableIdV2 = 13;

    public static final int styleableIdW = 0;

    public static final int styleableIdW2 = 14;

    public static final int styleableIdX = 1;

    public static final int styleableIdX1 = 1;

    public static final int styleableIdX2 = 15;

    public static final int styleableIdY = 2;

    public static final int styleableIdY1 = 5;

    public static final int styleableIdZ = 3;

    public static final int styleableIdZ1 = 7;

    public static final int styleableIdZ2 = 0;

    /**
     * LowA2 (8) stands alone; the other lower-case 2 fields start again at LowG2 and LowH2 with 0
     * and 1, and LowJ2 through LowZ2 run from 0 to 16.
     */
    public static final int styleableIdLowA2 = 8;

    /**
     * LowA3 through LowZ3 run from 2 to 27, one field for each letter with no gaps.
     */
    public static final int styleableIdLowA3 = 2;

    /**
     * The plain lower-case fields rise unevenly: LowB to LowE are 0 to 3, then values skip, e.g.
     * LowE 3, LowF 7, LowG 9, up to LowS 28; LowU, LowW and LowZ restart at 0.
     */
    public static final int styleableIdLowB = 0;

    /**
     * LowB0 to LowH0 hold 0 to 6; LowJ0 restarts at 1 and LowJ0 to LowW0 reach 14, after which
     * LowX0 jumps to 17.
     */
    public static final int styleableIdLowB0 = 0;

    public static final int styleableIdLowB3 = 3;

    public static final int styleableIdLowC = 1;

    public static final int styleableIdLowC0 = 1;

    /**
     * LowC1 to LowK1 hold 0 to 8; the lower-case 1 series then restarts at 0 at LowM1, LowP1,
     * LowS1 and LowZ1.
     */
    public static final int styleableIdLowC1 = 0;

    public static final int styleableIdLowC2 = 0;

    public static final int styleableIdLowC3 = 4;

    public static final int styleableIdLowD = 2;

    public static final int styleableIdLowD0 = 2;

    public static final int styleableIdLowD1 = 1;

    public static final int styleableIdLowD2 = 2;

    public static final int styleableIdLowD3 = 5;

    public static final int styleableIdLowE = 3;

    public static final int styleableIdLowE0 = 3;

    public static final int styleableIdLowE1 = 2;

    public static final int styleableIdLowE3 = 6;

    public static final int styleableIdLowF = 7;

    public static final int styleableIdLowF0 = 4;

    public static final int styleableIdLowF1 = 3;

    public static final int styleableIdLowF3 = 7;

    public static final int styleableIdLowG = 9;

    public static final int styleableIdLowG0 = 5;

    public static final int styleableIdLowG1 = 4;

    public static final int styleableIdLowG2 = 0;

    public static final int styleableIdLowG3 = 8;

    public static final int styleableIdLowH = 10;

    public static final int styleableIdLowH0 = 6;

    public static final int styleableIdLowH1 = 5;

    public static final int styleableIdLowH2 = 1;

    public static final int styleableIdLowH3 = 9;

    public static final int styleableIdLowI = 12;

    public static final int styleableIdLowI1 = 6;

    public static final int styleableIdLowI3 = 10;

    public static final int styleableIdLowJ = 13;

    public static final int styleableIdLowJ0 = 1;

    public static final int styleableIdLowJ1 = 7;

    public static final int styleableIdLowJ2 = 0;

    public static final int styleableIdLowJ3 = 11;

    public static final int styleableIdLowK = 14;

    public static final int styleableIdLowK0 = 2;

    public static final int styleableIdLowK1 = 8;

    public static final int styleableIdLowK2 = 1;

    public static final int styleableIdLowK3 = 12;

    public static final int styleableIdLowL = 15;

    public static final int styleableIdLowL0 = 3;

    public static final int styleableIdLowL2 = 2;

    public static final int styleableIdLowL3 = 13;

    public static final int styleableIdLowM = 17;

    public static final int styleableIdLowM0 = 4;

    public static final int styleableIdLowM1 = 0;

    public static final int styleableIdLowM2 = 3;

    public static final int styleableIdLowM3 = 14;

    public static final int styleableIdLowN = 20;

    public static final int styleableIdLowN0 = 5;

    public static final int styleableIdLowN1 = 3;

    public static final int styleableIdLowN2 = 4;

    public static final int styleableIdLowN3 = 15;

    public static final int styleableIdLowO = 22;

    public static final int styleableIdLowO0 = 6;

    public static final int styleableIdLowO2 = 5;

    public static final int styleableIdLowO3 = 16;

    public static final int styleableIdLowP = 25;

    public static final int styleableIdLowP0 = 7;

    public static final int styleableIdLowP1 = 0;

    public static final int styleableIdLowP2 = 6;

    public static final int styleableIdLowP3 = 17;

    public static final int styleableIdLowQ = 26;

    public static final int styleableIdLowQ0 = 8;

    public static final int styleableIdLowQ1 = 1;

    public static final int styleableIdLowQ2 = 7;

    public static final int styleableIdLowQ3 = 18;

    public static final int styleableIdLowR = 27;

    public static final int styleableIdLowR0 = 9;

    public static final int styleableIdLowR2 = 8;

    public static final int styleableIdLowR3 = 19;

    public static final int styleableIdLowS = 28;

    public static final int styleableIdLowS0 = 10;

    public static final int styleableIdLowS1 = 0;

    public static final int styleableIdLowS2 = 9;

    public static final int styleableIdLowS3 = 20;

    public static final int styleableIdLowT0 = 11;

    public static final int styleableIdLowT1 = 1;

    public static final int styleableIdLowT2 = 10;

    public static final int styleableIdLowT3 = 21;

    public static final int styleableIdLowU = 0;

    public static final int styleableIdLowU0 = 12;

    public static final int styleableIdLowU1 = 2;

    public static final int styleableIdLowU2 = 11;

    public static final int styleableIdLowU3 = 22;

    public static final int styleableIdLowV0 = 13;

    public static final int styleableIdLowV1 = 3;

    public static final int styleableIdLowV2 = 12;

    public static final int styleableIdLowV3 = 23;

    public static final int styleableIdLowW = 0;

    public static final int styleableIdLowW0 = 14;

    public static final int styleableIdLowW1 = 4;

    public static final int styleableIdLowW2 = 13;

    public static final int styleableIdLowW3 = 24;

    public static final int styleableIdLowX0 = 17;

    public static final int styleableIdLowX1 = 5;

    public static final int styleableIdLowX2 = 14;

    public static final int styleableIdLowX3 = 25;

    public static final int styleableIdLowY0 = 18;

    public static final int styleableIdLowY2 = 15;

    public static final int styleableIdLowY3 = 26;

    public static final int styleableIdLowZ = 0;

    public static final int styleableIdLowZ1 = 0;

    public static final int styleableIdLowZ2 = 16;

    public static final int styleableIdLowZ3 = 27;

    /**
     * 29 values, all in the upper band; five of them also appear in styleableArrY and ten in
     * styleableArrY2.
     */
    public static final int[] styleableArrA = new int[] {
            2130968633, 2130968635, 2130968636, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824,
            2130968825, 2130968839, 2130968844, 2130968845, 2130968866, 2130968930, 2130968935, 2130968940,
            2130968941, 2130968943, 2130968956, 2130968967, 2130969014, 2130969032, 2130969054, 2130969059,
            2130969060, 2130969119, 2130969122, 2130969192, 2130969203 };

    /**
     * Single value, which is also the first element of styleableArrLowL1.
     */
    public static final int[] styleableArrT = new int[] {
            16842931 };

    /**
     * Single value, found in no other array.
     */
    public static final int[] styleableArrV = new int[] {
            16843071 };

    /**
     * Empty, so its length is 0 and any index into it throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleableArrX = new int[] {};

    /**
     * Six values; the third, 2130968741, is the only one not also in styleableArrA.
     */
    public static final int[] styleableArrY = new int[] {
            2130968633, 2130968635, 2130968741, 2130968930, 2130969122, 2130969203 };

    /**
     * Two values, neither of which appears in another array.
     */
    public static final int[] styleableArrE = new int[] {
            2130968875, 2130968957 };

    /**
     * Eight values: one lower-band value, 16842994, which also appears in styleableArrJ3, then
     * seven upper-band values.
     */
    public static final int[] styleableArrF = new int[] {
            16842994, 2130968671, 2130968672, 2130969002, 2130969003, 2130969029, 2130969093, 2130969094 };

    /**
     * Holds exactly the same six values in the same order as styleableArrG2, yet it is a separate
     * array object.
     */
    public static final int[] styleableArrO = new int[] {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

    /**
     * 16842960 here also opens styleableArrJ3, and 16843161 makes up the whole of styleableArrH2
     * and the first value of styleableArrQ.
     */
    public static final int[] styleableArrP = new int[] {
            16842960, 16843161 };

    public static final int[] styleableArrQ = new int[] {
            16843161, 16843849, 16843850, 16843851 };

    public static final int[] styleableArrR = new int[] {
            16843033, 2130969106, 2130969190, 2130969191 };

    /**
     * Its first value, 16843074, is also the third value of styleableArrI2.
     */
    public static final int[] styleableArrV2 = new int[] {
            16843074, 2130969187, 2130969188, 2130969189 };

    /**
     * Seven values, all in the lower band; the first, 16842804, also opens styleableArrLowI0.
     */
    public static final int[] styleableArrLowA0 = new int[] {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };

    /**
     * 21 values; it contains all four upper-band values of styleableArrJ2: 2130968907, 2130968916,
     * 2130969154 and 2130969180.
     */
    public static final int[] styleableArrLowI0 = new int[] {
            16842804, 2130968628, 2130968629, 2130968630, 2130968631, 2130968632, 2130968850, 2130968851,
            2130968852, 2130968853, 2130968855, 2130968856, 2130968857, 2130968858, 2130968902, 2130968907,
            2130968916, 2130968976, 2130968994, 2130969154, 2130969180 };

    /**
     * The longest array, with 125 values: two in the lower band, then 123 in the upper band.
     */
    public static final int[] styleableArrLowZ0 = new int[] {
            16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582,
            2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591,
            2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
            2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
            2130968610, 2130968614, 2130968615, 2130968616, 2130968617, 2130968627, 2130968650, 2130968664,
            2130968665, 2130968666, 2130968667, 2130968668, 2130968674, 2130968675, 2130968695, 2130968700,
            2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754,
            2130968755, 2130968758, 2130968832, 2130968841, 2130968842, 2130968843, 2130968846, 2130968848,
            2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968940, 2130968954, 2130968998,
            2130968999, 2130969000, 2130969001, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008,
            2130969009, 2130969010, 2130969011, 2130969012, 2130969043, 2130969045, 2130969046, 2130969053,
            2130969055, 2130969064, 2130969066, 2130969067, 2130969068, 2130969077, 2130969078, 2130969079,
            2130969080, 2130969103, 2130969104, 2130969126, 2130969165, 2130969166, 2130969167, 2130969168,
            2130969170, 2130969171, 2130969172, 2130969173, 2130969176, 2130969177, 2130969205, 2130969206,
            2130969207, 2130969208, 2130969231, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
            2130969244, 2130969245, 2130969246, 2130969247, 2130969248 };

    public static final int[] styleableArrO0 = new int[] {
            2130968618 };

    /**
     * Three lower-band values, then two upper-band values; 16843173 is also the first value of
     * styleableArrLowA1.
     */
    public static final int[] styleableArrQ0 = new int[] {
            16843173, 16843551, 16844359, 2130968619, 2130968974 };

    public static final int[] styleableArrR0 = new int[] {
            16843015, 2130968669, 2130968676, 2130968677 };

    /**
     * Eight values, all in the upper band.
     */
    public static final int[] styleableArrW0 = new int[] {
            2130968623, 2130968624, 2130968639, 2130968746, 2130968854, 2130968925, 2130969102, 2130969183 };

    /**
     * Seven consecutive values, 2130968908 to 2130968914, with no gaps.
     */
    public static final int[] styleableArrX0 = new int[] {
            2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914 };

    /**
     * Ten values; 2130968916 also appears in styleableArrLowI0 and styleableArrJ2.
     */
    public static final int[] styleableArrY0 = new int[] {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130968906, 2130968915, 2130968916, 2130968917,
            2130969216 };

    /**
     * Twelve values, all in the lower band.
     */
    public static final int[] styleableArrZ0 = new int[] {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051 };

    public static final int[] styleableArrLowA1 = new int[] {
            16843173, 16844052 };

    /**
     * Nine values; its upper-band value 2130968845 also appears in styleableArrA.
     */
    public static final int[] styleableArrLowB1 = new int[] {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968845, 2130968847, 2130969025, 2130969090 };

    public static final int[] styleableArrLowL1 = new int[] {
            16842931, 16842996, 16842997, 16843137 };

    public static final int[] styleableArrLowO1 = new int[] {
            16843436, 16843437 };

    /**
     * Five of its six values also appear in styleableArrLowY1; only 16843232 does not.
     */
    public static final int[] styleableArrLowR1 = new int[] {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

    /**
     * 23 values: 13 in the lower band and 10 in the upper band.
     */
    public static final int[] styleableArrLowY1 = new int[] {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968590, 2130968608, 2130968609, 2130968620, 2130968819,
            2130968949, 2130968950, 2130969035, 2130969089, 2130969209 };

    /**
     * Seven lower-band values, six of them consecutive from 16843052 to 16843057, then two
     * upper-band values.
     */
    public static final int[] styleableArrW1 = new int[] {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969057, 2130969117 };

    public static final int[] styleableArrLowB2 = new int[] {
            16843126, 16843465, 2130969036 };

    public static final int[] styleableArrLowE2 = new int[] {
            2130969108 };

    public static final int[] styleableArrLowF2 = new int[] {
            2130969038, 2130969041 };

    /**
     * 17 values: four in the lower band, then thirteen in the upper band.
     */
    public static final int[] styleableArrLowI2 = new int[] {
            16842970, 16843039, 16843296, 16843364, 2130968734, 2130968818, 2130968840, 2130968927,
            2130968951, 2130968981, 2130969061, 2130969062, 2130969075, 2130969076, 2130969118, 2130969123,
            2130969232 };

    /**
     * Its last value, 2130969054, also appears in styleableArrA and styleableArrY2.
     */
    public static final int[] styleableArrA2 = new int[] {
            16842930, 16843126, 16843131, 16843362, 2130969054 };

    /**
     * Same contents as styleableArrO, held in a separate array object.
     */
    public static final int[] styleableArrG2 = new int[] {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

    public static final int[] styleableArrH2 = new int[] {
            16843161 };

    /**
     * 14 values; the last three, 2130969213 to 2130969215, are consecutive.
     */
    public static final int[] styleableArrI2 = new int[] {
            16843044, 16843045, 16843074, 2130969092, 2130969105, 2130969124, 2130969125, 2130969127,
            2130969184, 2130969185, 2130969186, 2130969213, 2130969214, 2130969215 };

    /**
     * 16 values: twelve in the lower band and four in the upper band.
     */
    public static final int[] styleableArrJ2 = new int[] {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130968907, 2130968916, 2130969154, 2130969180 };

    /**
     * 30 values, the second-longest array: two in the lower band and 28 in the upper band.
     */
    public static final int[] styleableArrY2 = new int[] {
            16842927, 16843072, 2130968670, 2130968742, 2130968743, 2130968820, 2130968821, 2130968822,
            2130968823, 2130968824, 2130968825, 2130969014, 2130969015, 2130969023, 2130969026, 2130969030,
            2130969031, 2130969054, 2130969119, 2130969120, 2130969121, 2130969192, 2130969194, 2130969195,
            2130969196, 2130969197, 2130969198, 2130969199, 2130969201, 2130969202 };

    /**
     * Five values; 16842970 also opens styleableArrLowI2.
     */
    public static final int[] styleableArrC3 = new int[] {
            16842752, 16842970, 2130969039, 2130969040, 2130969182 };

    /**
     * Three values: one lower-band value, then two consecutive upper-band values.
     */
    public static final int[] styleableArrF3 = new int[] {
            16842964, 2130968637, 2130968638 };

    /**
     * Three values; the first also appears in styleableArrP, styleableArrLowR1 and
     * styleableArrLowY1, and the second is the first value of styleableArrF.
     */
    public static final int[] styleableArrJ3 = new int[] {
            16842960, 16842994, 16842995 };

}

/*
 * Holds fixed integer identifiers for the keys and input boxes of a numeric PIN pad and a full
 * keyboard, plus two static lookup maps from a key id to the character it types. initMap fills
 * both maps. The full keyboard gets the same 36 digit and lowercase letter entries on every call,
 * while the ten number pad keys get a freshly shuffled digit assignment each time. Until initMap
 * has run, both maps are empty and every lookup returns null, so callers must invoke it before
 * resolving a key press.
 */
package cn.org.bjca.signet.component.core.keyboard;

import java.util.HashMap;
import java.util.Map;
import java.security.SecureRandom;

public class KeyBoardConsts {
    public static String KEYBOARD_SHOW_TRUE = "true";
    public static String KEYBOARD_SHOW_FALSE = "false";

    public static final int kb_id_title = 536870912;
    public static final int kb_id_btn_pwd = 536870916;

    public static final int kb_id_btn_back = 536879104;
    public static final int kb_id_btn_confirm = 536879105;
    public static final int kb_id_btn_del = 536879106;

    public static final int kb_id_area_number = 537067525;
    public static final int kb_id_area_del = 537067526;
    public static final int kb_id_area_back = 537067527;

    /**
     * The six input box ids are consecutive integers, from kb_id_edt_first to kb_id_edt_sixth.
     */
    public static final int kb_id_edt_first = 553648128;
    public static final int kb_id_edt_second = 553648129;
    public static final int kb_id_edt_third = 553648130;
    public static final int kb_id_edt_forth = 553648131;
    public static final int kb_id_edt_fifth = 553648132;
    public static final int kb_id_edt_sixth = 553648133;

    /**
     * The ten number pad key ids run consecutively from kb_id_zeroth_btn through kb_id_ninth_btn.
     * initMap relies on this when it adds the loop index to kb_id_zeroth_btn.
     */
    public static final int kb_id_first_btn = 536875009;
    public static final int kb_id_second_btn = 536875010;
    public static final int kb_id_third_btn = 536875011;
    public static final int kb_id_forth_btn = 536875012;
    public static final int kb_id_fifth_btn = 536875013;
    public static final int kb_id_sixth_btn = 536875014;
    public static final int kb_id_seventh_btn = 536875015;
    public static final int kb_id_eighth_btn = 536875016;
    public static final int kb_id_ninth_btn = 536875017;
    public static final int kb_id_zeroth_btn = 536875008;

    /**
     * Here full_id_btn_0 comes after full_id_btn_9 in id order, and initMap maps each of these ids
     * to the digit in its name without any shuffling.
     */
    public static final int full_id_btn_1 = 805371905;
    public static final int full_id_btn_2 = 805371906;
    public static final int full_id_btn_3 = 805371907;
    public static final int full_id_btn_4 = 805371908;
    public static final int full_id_btn_5 = 805371909;
    public static final int full_id_btn_6 = 805371910;
    public static final int full_id_btn_7 = 805371911;
    public static final int full_id_btn_8 = 805371912;
    public static final int full_id_btn_9 = 805371913;
    public static final int full_id_btn_0 = 805371914;


    public static final int full_id_btn_q = 805437440;
    public static final int full_id_btn_w = 805437441;
    public static final int full_id_btn_e = 805437442;
    public static final int full_id_btn_r = 805437443;
    public static final int full_id_btn_t = 805437444;
    public static final int full_id_btn_y = 805437445;
    public static final int full_id_btn_u = 805437446;
    public static final int full_id_btn_i = 805437447;
    public static final int full_id_btn_o = 805437448;
    public static final int full_id_btn_p = 805437449;

    public static final int full_id_btn_a = 805437450;
    public static final int full_id_btn_s = 805437451;
    public static final int full_id_btn_d = 805437452;
    public static final int full_id_btn_f = 805437453;
    public static final int full_id_btn_g = 805437454;
    public static final int full_id_btn_h = 805437455;
    public static final int full_id_btn_j = 805437456;
    public static final int full_id_btn_k = 805437457;
    public static final int full_id_btn_l = 805437458;

    public static final int full_id_btn_z = 805437459;
    public static final int full_id_btn_x = 805437460;
    public static final int full_id_btn_c = 805437461;
    public static final int full_id_btn_v = 805437462;
    public static final int full_id_btn_b = 805437463;
    public static final int full_id_btn_n = 805437464;
    public static final int full_id_btn_m = 805437465;

    /**
     * Maps a full keyboard key id to its character. It is shared by every user of the class and is
     * filled only by initMap.
     */
    public static final Map<Integer, Character> characterMap = new HashMap<>();
    /**
     * Maps a number pad key id to the digit that key currently types; the assignment changes each
     * time initMap runs.
     */
    public static final Map<Integer, Character> numBoardMap = new HashMap<>();

    /**
     * Calling this again overwrites the same keys, so the full keyboard entries stay identical and
     * only the number pad digits change.
     */
    public static void initMap() {
        char[] ints = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

        // scramble the digit layout of the number pad
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 10; i++) {
            // Each position swaps with a random index from 0 to 9, possibly itself. Swapping keeps
            // the array a permutation, so every digit still appears exactly once; for example, i=0
            // with i1=7 puts '7' at index 0 and '0' at index 7.
            int i1 = random.nextInt(10);
            char digit = ints[i];
            ints[i] = ints[i1];
            ints[i1] = digit;
        }

        for (int i = 0; i < 10; i++) {
            // For example, i=3 stores ints[3] under id 536875011, which is kb_id_third_btn, so
            // that key types whatever digit the shuffle left at index 3.
            numBoardMap.put(kb_id_zeroth_btn + i, ints[i]);
        }

        // The full keyboard has 36 fixed entries: ten digits and the 26 lowercase letters, with no
        // uppercase letters or symbols.
        characterMap.put(full_id_btn_1, '1');
        characterMap.put(full_id_btn_2, '2');
        characterMap.put(full_id_btn_3, '3');
        characterMap.put(full_id_btn_4, '4');
        characterMap.put(full_id_btn_5, '5');
        characterMap.put(full_id_btn_6, '6');
        characterMap.put(full_id_btn_7, '7');
        characterMap.put(full_id_btn_8, '8');
        characterMap.put(full_id_btn_9, '9');
        characterMap.put(full_id_btn_0, '0');

        characterMap.put(full_id_btn_q, 'q');
        characterMap.put(full_id_btn_w, 'w');
        characterMap.put(full_id_btn_e, 'e');
        characterMap.put(full_id_btn_r, 'r');
        characterMap.put(full_id_btn_t, 't');
        characterMap.put(full_id_btn_y, 'y');
        characterMap.put(full_id_btn_u, 'u');
        characterMap.put(full_id_btn_i, 'i');
        characterMap.put(full_id_btn_o, 'o');
        characterMap.put(full_id_btn_p, 'p');

        characterMap.put(full_id_btn_a, 'a');
        characterMap.put(full_id_btn_s, 's');
        characterMap.put(full_id_btn_d, 'd');
        characterMap.put(full_id_btn_f, 'f');
        characterMap.put(full_id_btn_g, 'g');
        characterMap.put(full_id_btn_h, 'h');
        characterMap.put(full_id_btn_j, 'j');
        characterMap.put(full_id_btn_k, 'k');
        characterMap.put(full_id_btn_l, 'l');

        characterMap.put(full_id_btn_z, 'z');
        characterMap.put(full_id_btn_x, 'x');
        characterMap.put(full_id_btn_c, 'c');
        characterMap.put(full_id_btn_v, 'v');
        characterMap.put(full_id_btn_b, 'b');
        characterMap.put(full_id_btn_n, 'n');
        characterMap.put(full_id_btn_m, 'm');


    }


}

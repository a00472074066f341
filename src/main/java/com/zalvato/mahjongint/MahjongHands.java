/*
 * Static yes/no tests of whether a tile-count array matches a named winning hand. Slot 0 holds the
 * number of tiles; slots 1-9, 10-18 and 19-27 hold the counts of numbers 1-9 in the three suits,
 * 28-31 the winds and 32-34 the dragons, as the pattern arrays lay them out. Each method only
 * reads the caller's array and keeps no state, so the methods can be called in any order and on
 * the same hand. Many compare the hand against one pattern per suit and return true at the first
 * suit that fits; some write their counts to the Android debug log.
 */
package com.zalvato.mahjongint;

import android.util.Log;

/**
 * Has no fields and no constructor of its own; every method is static and takes the count array
 * described above.
 */
public class MahjongHands {


    // Only Pairs:  fourteen tiles, and every tile is held either not at all or exactly twice.
    public static boolean only_pairs(int[] hand){

        // Slot 0 is trusted as the tile total, so a hand whose recorded count is not 14 fails
        // without its tiles being looked at.
        if(hand[0] == 14){

            for(int i = 1; i <= 34; i++){
                // Counts of 0 and 2 pass and any other count fails, so a tile held four times is
                // not read as two pairs: seven different tiles twice each pass, but a hand with
                // one tile at 4 fails here.
                if(hand[i] == 1 || hand[i] >= 3)
                    return false;
            }

            return  true;
        }
        return false;
    }


    // Thirteen Orphans:  Hand must contain only the 1 and 9 of each suit, the winds and the dragons, one of each plus a pair of one of them.
    public static boolean thirteen_orphans(int[] hand){

        // Holds 14 in slot 0 and a 1 on each of the thirteen terminals and honours, with 0 on
        // every other tile.
        int[] thirteen_orphans_pattern = {14, 1, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1};

        int different = 0;
        for(int i = 0; i <= 34; i++){
            // Any tile the pattern marks 0 ends the test at once, so only terminals and honours
            // can reach the final count.
            if(thirteen_orphans_pattern[i] == 0 && hand[i] > 0)
                return false;

            if(hand[i] != thirteen_orphans_pattern[i])
                different++;
        }


        // With slot 0 at 14 and each of the thirteen tiles held once, the single differing slot is
        // the tile held twice (2 against 1); two doubled tiles, or one missing tile, give a count
        // other than 1.
        return (different == 1);
    }

    // Nine Ports:  1112345678999 of one suit plus one more tile of that suit.
    public static boolean nine_ports(int[] hand){

        // One pattern per suit: 3 on the 1 and the 9, 1 on numbers 2-8, and 0 on every tile
        // outside that suit.
        int [] nine_ports_pattern_1 = {14, 3, 1, 1, 1, 1, 1, 1, 1, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        int [] nine_ports_pattern_2 = {14, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 1, 1, 1, 1, 1, 1, 1, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        int [] nine_ports_pattern_3 = {14, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 1, 1, 1, 1, 1, 1, 1, 3, 0, 0, 0, 0, 0, 0, 0};

        // A stray tile resets the count to -1 and the same slot then adds 1, leaving 0, so only
        // the slots after it are counted and the total stays below 35. Slot 0 never resets, since
        // its pattern value is 14.
        int numMatches = 0;
        for(int i = 0; i <= 34; i++){

            if(nine_ports_pattern_1[i] == 0 && hand[i] > 0)
                numMatches = -1;

            // Each slot passes when the hand holds at least the pattern count, which lets the 14th
            // tile sit on any number of the suit: 1112345678999 plus a 5 holds 2 on the 5, which
            // is at least 1, and all 35 slots pass.
            if(hand[i] >= nine_ports_pattern_1[i])
                numMatches++;
        }

        if(numMatches == 35)
            return true;

        // Same test against the second suit; the count is cleared first because the earlier loop
        // left its own total behind.
        numMatches = 0;
        for(int i = 0; i <= 34; i++){

            if(nine_ports_pattern_2[i] == 0 && hand[i] > 0)
                numMatches = -1;

            if(hand[i] >= nine_ports_pattern_2[i])
                numMatches++;
        }

        if(numMatches == 35)
            return true;

        numMatches = 0;
        for(int i = 0; i <= 34; i++){

            if(nine_ports_pattern_3[i] == 0 && hand[i] > 0)
                numMatches = -1;

            if(hand[i] >= nine_ports_pattern_3[i])
                numMatches++;
        }

        if(numMatches == 35)
            return true;


        return false;
    }


    // Beijing Garden:  1234567 of one suit plus one of each wind and dragon.
    public static boolean beijing_garden(int[] hand){

        // The seven honour slots are 1 in every pattern; only the run 1-7 moves from suit to suit.
        int [] beijing_garden_pattern_1 = {14, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1};
        int [] beijing_garden_pattern_2 = {14, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1};
        int [] beijing_garden_pattern_3 = {14, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1};

        // Same reset-and-count test as the other pattern checks: 35 passing slots are needed, so
        // any tile outside the run and the honours rules the suit out.
        int numMatches = 0;
        for(int i = 0; i <= 34; i++){

            if(beijing_garden_pattern_1[i] == 0 && hand[i] > 0)
                numMatches = -1;

            if(hand[i] >= beijing_garden_pattern_1[i])
                numMatches++;
        }

        if(numMatches == 35)
            return true;

        numMatches = 0;
        for(int i = 0; i <= 34; i++){

            if(beijing_garden_pattern_2[i] == 0 && hand[i] > 0)
                numMatches = -1;

            if(hand[i] >= beijing_garden_pattern_2[i])
                numMatches++;
        }

        if(numMatches == 35)
            return true;

        numMatches = 0;
        for(int i = 0; i <= 34; i++){

            if(beijing_garden_pattern_3[i] == 0 && hand[i] > 0)
                numMatches = -1;

            if(hand[i] >= beijing_garden_pattern_3[i])
                numMatches++;
        }

        if(numMatches == 35)
            return true;

        return false;
    }


    // Big Four Winds:  a triplet of each of the four winds.
    public static boolean big_four_winds(int[] hand){

        // A value of -1 marks a slot that is skipped; only the four wind slots, at 3, take part.
        int [] big_four_winds_pattern = {14, -1,-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1, 3,3,3,3, -1,-1,-1};

        int numMatches = 0;
        // Starts at 1 so the total in slot 0 is never compared.
        for(int i = 1; i <= 34; i++){

            if(big_four_winds_pattern[i] != -1)
                if(hand[i] >= big_four_winds_pattern[i])
                    numMatches++;
        }

        Log.d("big_four_winds", "numMatches="+numMatches);
        // A wind held four times also counts, since the test is at least 3; the tiles outside the
        // winds are not examined.
        return (numMatches == 4);
    }


    // Small Four Winds:  triplets of three winds and a pair of the fourth.
    public static boolean small_four_winds(int[] hand){

        // The pattern serves only to pick out the wind slots; the 3s in it are not read.
        int [] small_four_winds_pattern = {14, -1,-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1, 3,3,3,3, -1,-1,-1};

        int numMatches3 = 0;
        int numMatches2 = 0;
        for(int i = 1; i <= 34; i++){

            if(small_four_winds_pattern[i] != -1){
                // A wind held four times counts as a triplet, while a single wind or a missing
                // wind counts in neither tally.
                if(hand[i] >= 3)
                    numMatches3++;
                else if(hand[i] == 2)
                    numMatches2++;
            }
        }

        Log.d("small_four_winds", "numMatches3="+numMatches3);
        Log.d("small_four_winds", "numMatches2="+numMatches2);
        // Winds at 3,3,3,2 pass; 3,3,3,1 fails with no pair, and 3,3,3,3 fails because four winds
        // reach the triplet count.
        return (numMatches3 == 3 && numMatches2 == 1);
    }


    // Knitted Fabric:  two suits hold equal counts on matching numbers, adding up to 7 tiles per suit.
    public static boolean knitted_fabric(int[] hand){

        // Adding i+9 or i+18 moves from a number to the same number in the next suit or the one
        // after, and a slot adds the first suit's count only when both suits agree, zeros
        // included.
        int numMatches = 0;
        for(int i = 1; i < 10; i++){

            if(hand[i] == hand[i+9])
                numMatches = numMatches + hand[i];
        }

        // If two suits each hold 1 to 7 once, every equal slot adds 1 and the sum is 7; numbers
        // where the counts differ add nothing, so unmatched tiles in either suit are not counted.
        if(numMatches == 7)
            return true;

        // Second pairing, suits one and three; the third loop below pairs suits two and three.
        numMatches = 0;
        for(int i = 1; i < 10; i++){

            if(hand[i] == hand[i+18])
                numMatches = numMatches + hand[i];
        }

        if(numMatches == 7)
            return true;

        numMatches = 0;
        for(int i = 1; i < 10; i++){

            if(hand[i+9] == hand[i+18])
                numMatches = numMatches + hand[i+9];
        }

        if(numMatches == 7)
            return true;

        return false;
    }

    // Double Knitted Fabric:  after taking out a pair, all three suits hold equal counts on matching numbers.
    public static boolean double_knitted_fabric(int[] hand){

        // Copies 42 slots, so the caller's array must have at least 42 entries or the copy throws;
        // the pairs are then taken out of the copy and the caller's hand is left as it was.
        int [] handCopy = new int[42];
        for(int i = 0; i < 42; i++)
            handCopy[i] = hand[i];

        int numMatches = 0;
        // Tries a pair on every tile slot, honours included, since the pair may be any tile.
        for(int i = 1; i < 35; i++){

            if(handCopy[i] >= 2){
                // Each pair is taken out of the copy in turn and put back after its check; the hand
                // passes as soon as one removal leaves the three suits matching.
                handCopy[i] = handCopy[i] - 2;
                numMatches = 0;

                for(int j = 1; j < 10; j++){

                    // A number counts only when all three suits hold it equally, and it adds one
                    // suit's count, so each unit stands for three tiles.
                    if(handCopy[j] == handCopy[j+9] && handCopy[j] == handCopy[j+18])
                        numMatches = numMatches + handCopy[j];
                }
                handCopy[i] = handCopy[i] + 2;
                // 4 units means twelve suited tiles plus the pair: each suit holding 1, 2, 3 and 4
                // once with an honour pair passes once that pair is taken out.
                if(numMatches == 4)
                    return true;
            }

        }

        // Reached only when no removal reached 4, so this gives false, including for a hand with
        // no pair at all.
        return (numMatches == 4);
    }


    // Wind Snake:  123456789 of one suit plus one of each wind.
    public static boolean wind_snake(int[] hand) {

        // Each pattern marks the nine numbers of one suit and the four winds with 1, and every
        // other tile, the dragons too, with 0.
        int [] wind_snake_pattern_1 = {14, 1,1,1,1,1,1,1,1,1, 0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0, 1,1,1,1, 0,0,0};
        int [] wind_snake_pattern_2 = {14, 0,0,0,0,0,0,0,0,0, 1,1,1,1,1,1,1,1,1, 0,0,0,0,0,0,0,0,0, 1,1,1,1, 0,0,0};
        int [] wind_snake_pattern_3 = {14, 0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0, 1,1,1,1,1,1,1,1,1, 1,1,1,1, 0,0,0};

        int numMatches = 0;
        for(int i = 0; i <= 34; i++){

            if(wind_snake_pattern_1[i] == 0 && hand[i] > 0)
                numMatches = -1;

            if(hand[i] >= wind_snake_pattern_1[i])
                numMatches++;
        }

        // A match needs slot 0 at 14 or more and each of the thirteen marked tiles at least once;
        // the 14th tile may double any of them.
        if(numMatches == 35)
            return true;

        numMatches = 0;
        for(int i = 0; i <= 34; i++){

            if(wind_snake_pattern_2[i] == 0 && hand[i] > 0)
                numMatches = -1;

            if(hand[i] >= wind_snake_pattern_2[i])
                numMatches++;
        }

        if(numMatches == 35)
            return true;

        numMatches = 0;
        for(int i = 0; i <= 34; i++){

            if(wind_snake_pattern_3[i] == 0 && hand[i] > 0)
                numMatches = -1;

            if(hand[i] >= wind_snake_pattern_3[i])
                numMatches++;
        }

        if(numMatches == 35)
            return true;

        return false;
    }

    // Dragon Snake:  123456789 of one suit, one of each dragon and a pair of a wind.
    public static boolean dragon_snake(int[] hand) {

        // Each pattern marks the nine numbers of one suit and the three dragons; winds are 0 here
        // because the wind pair is tested separately.
        int[] dragon_snake_pattern_1 = {14, 1,1,1,1,1,1,1,1,1, 0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0, 0,0,0,0, 1,1,1};
        int[] dragon_snake_pattern_2 = {14, 0,0,0,0,0,0,0,0,0, 1,1,1,1,1,1,1,1,1, 0,0,0,0,0,0,0,0,0, 0,0,0,0, 1,1,1};
        int[] dragon_snake_pattern_3 = {14, 0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0, 1,1,1,1,1,1,1,1,1, 0,0,0,0, 1,1,1};

        // Gate before any pattern is tried: every dragon exactly once and at least one wind
        // exactly twice.
        if (hand[32] == 1 && hand[33] == 1 && hand[34] == 1 && (hand[28] == 2 || hand[29] == 2 || hand[30] == 2 || hand[31] == 2)) {

            int numMatches = 0;
            for (int i = 1; i <= 34; i++) {

                // Only tiles held exactly once are counted, so a suit number held twice drops the
                // total below 12.
                if (hand[i] == 1) {

                    if(dragon_snake_pattern_1[i] == 1)
                        numMatches++;
                }
            }

            // Twelve is the nine numbers plus the three dragons, all held once.
            if (numMatches == 12)
                return true;

            numMatches = 0;
            for (int i = 1; i <= 34; i++) {

                if (hand[i] == 1) {

                    if(dragon_snake_pattern_2[i] == 1)
                        numMatches++;
                }
            }

            if (numMatches == 12)
                return true;

            numMatches = 0;
            for (int i = 1; i <= 34; i++) {

                if (hand[i] == 1) {

                    if(dragon_snake_pattern_3[i] == 1)
                        numMatches++;
                }
            }

            if (numMatches == 12)
                return true;
        }

        return false;
    }

    // Big Three Winds:  triplets of three winds and no wind pair.
    public static boolean big_three_winds(int[] hand){

        // Only the wind slots are picked out; the 3s are not read.
        int [] big_three_winds_pattern = {14, -1,-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1, 3,3,3,3, -1,-1,-1};

        int numMatches3 = 0;
        int numMatches2 = 0;
        for(int i = 1; i <= 34; i++){

            if(big_three_winds_pattern[i] != -1){
                if(hand[i] >= 3)
                    numMatches3++;
                else if(hand[i] == 2)
                    numMatches2++;
            }
        }

        Log.d("small_four_winds", "numMatches3="+numMatches3);
        Log.d("small_four_winds", "numMatches2="+numMatches2);
        // Three winds at 3 or more and none at exactly 2: 3,3,3,1 and 3,3,3,0 pass, while 3,3,3,3
        // fails as a fourth triplet.
        return (numMatches3 == 3 && numMatches2 == 0);
    }


    // Small Three Winds:  triplets of two winds and a pair of a third.
    public static boolean small_three_winds(int[] hand){

        int [] small_three_winds_pattern = {14, -1,-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1, 3,3,3,3, -1,-1,-1};

        int numMatches3 = 0;
        int numMatches2 = 0;
        for(int i = 1; i <= 34; i++){

            if(small_three_winds_pattern[i] != -1){
                if(hand[i] >= 3)
                    numMatches3++;
                else if(hand[i] == 2)
                    numMatches2++;
            }
        }

        Log.d("small_four_winds", "numMatches3="+numMatches3);
        Log.d("small_four_winds", "numMatches2="+numMatches2);
        // Winds at 3,3,2,0 pass; 3,3,2,2 fails with two pairs, and 3,3,3,2 fails with three
        // triplets.
        return (numMatches3 == 2 && numMatches2 == 1);

    }


    // Four Sequences:  the same run of three, four times over in one suit.
    public static boolean four_sequences(int[] hand){

        // Start values 1 to 7 cover the runs 1-2-3 through 7-8-9 of the first suit; each of the
        // three numbers needs four tiles.
        int numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i] >= 4 && hand[i+1] >= 4 && hand[i+2] >= 4){
                numMatches++;
            }
        }
        // Exactly one run must pass: four each of 2, 3 and 4 give one window and pass, but four
        // each of 2 to 5 give two windows and fail for this suit.
        if(numMatches == 1)
            return true;

        // Offsets of 9 and then 18 repeat the same search in the second and third suits.
        numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i+9] >= 4 && hand[i+10] >= 4 && hand[i+11] >= 4){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i+18] >= 4 && hand[i+19] >= 4 && hand[i+20] >= 4){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        return false;
    }


    // Three Sequences:  the same run of three, three times over in one suit.
    public static boolean three_sequences(int[] hand){

        // Three or more of each number in a run passes, so a hand that passes the four-times test
        // passes this one too.
        int numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i] >= 3 && hand[i+1] >= 3 && hand[i+2] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i+9] >= 3 && hand[i+10] >= 3 && hand[i+11] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i+18] >= 3 && hand[i+19] >= 3 && hand[i+20] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        return false;
    }


    // Two Sequences:  the same run of three, twice in one suit.
    public static boolean two_sequences(int[] hand){

        // Two of each of three consecutive numbers pass, and again exactly one window in the suit
        // may match.
        int numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i] >= 2 && hand[i+1] >= 2 && hand[i+2] >= 2){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i+9] >= 2 && hand[i+10] >= 2 && hand[i+11] >= 2){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i+18] >= 2 && hand[i+19] >= 2 && hand[i+20] >= 2){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        return false;
    }


    // Two Sequences Twice:  the same run of three, at least three times each, in two suits.
    public static boolean two_Sequences_twice(int[] hand){

        // A window passes only when the same three numbers reach 3 in both suits of the pairing;
        // the three loops cover suits one and two, two and three, and one and three.
        int numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i] >= 3 && hand[i+1] >= 3 && hand[i+2] >= 3
                    && hand[i + 9] >= 3 && hand[i + 10] >= 3 && hand[i + 11] >= 3){
                numMatches++;
            }
        }
        // Exactly one shared window: 4, 5 and 6 at 3 in both suits give one window, while 4 to 7
        // at 3 in both suits give two and fail this pairing.
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i+9] >= 3 && hand[i+10] >= 3 && hand[i+11] >= 3
                    && hand[i+18] >= 3 && hand[i+19] >= 3 && hand[i+20] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i] >= 3 && hand[i + 1] >= 3 && hand[i + 2] >= 3
                    && hand[i+18] >= 3 && hand[i+19] >= 3 && hand[i+20] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        return false;
    }


    // Three Similar Sets:  the same run of three, at least three times each, in two suits.
    public static boolean three_similar_sets(int[] hand){

        // Same suit pairings and limits: the first pairing that has exactly one shared run at
        // three or more each returns true.
        int numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i] >= 3 && hand[i+1] >= 3 && hand[i+2] >= 3
                    && hand[i + 9] >= 3 && hand[i + 10] >= 3 && hand[i + 11] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i+9] >= 3 && hand[i+10] >= 3 && hand[i+11] >= 3
                    && hand[i+18] >= 3 && hand[i+19] >= 3 && hand[i+20] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i] >= 3 && hand[i + 1] >= 3 && hand[i + 2] >= 3
                    && hand[i+18] >= 3 && hand[i+19] >= 3 && hand[i+20] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        return false;
    }

    // Three Similar Sequences:  the same run of three in all three suits.
    public static boolean three_similar_sequences(int[] hand){

        // Each of the nine slots needs at least one tile: 3-4-5 once in each suit gives one window
        // and passes, while 3-4-5-6 in all three suits gives two windows and fails.
        int numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i] >= 1 && hand[i+1] >= 1 && hand[i+2] >= 1
                    && hand[i + 9] >= 1 && hand[i + 10] >= 1 && hand[i + 11] >= 1
                    && hand[i+18] >= 1 && hand[i+19] >= 1 && hand[i+20] >= 1){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;


        return false;
    }


    // Three Similar Triplets:  a triplet of the same number in two suits.
    public static boolean three_similar_triplets(int[] hand){

        // Number i of one suit is paired with the same number in another suit; 7 at 3 in suits one
        // and two passes.
        int numMatches = 0;
        for(int i = 1; i < 10; i++){
            if(hand[i] >= 3 && hand[i+9] >= 3){
                numMatches++;
            }
        }
        // Two numbers tripled in both suits make the count 2, so that pairing fails and the next
        // one is tried.
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 10; i++){
            if(hand[i+9] >= 3 && hand[i+18] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 10; i++){
            if(hand[i] >= 3 && hand[i+18] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        return false;
    }


    // Small Three Triplets:  a triplet of the same number in two suits.
    public static boolean small_three_triplets(int[] hand){

        // Same pairings as above: one number with a triplet in two suits, and no second such
        // number in that pairing.
        int numMatches = 0;
        for(int i = 1; i < 10; i++){
            if(hand[i] >= 3 && hand[i+9] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 10; i++){
            if(hand[i+9] >= 3 && hand[i+18] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 10; i++){
            if(hand[i] >= 3 && hand[i+18] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        return false;
    }


    // Nine Straight Tiles:  123456789 of one suit.
    public static boolean nine_straight_tiles(int[] hand){

        // Here -1 marks ignored slots and 1 the nine numbers of one suit; no slot is 0, so the
        // reset step never changes the count.
        int[] nine_straight_tiles_pattern_1 = {14, 1,1,1,1,1,1,1,1,1, -1,-1,-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1};
        int[] nine_straight_tiles_pattern_2 = {14, -1,-1,-1,-1,-1,-1,-1,-1,-1, 1,1,1,1,1,1,1,1,1,-1, -1,-1,-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1};
        int[] nine_straight_tiles_pattern_3 = {14, -1,-1,-1,-1,-1,-1,-1,-1,-1, -1,-1,-1,-1,-1,-1,-1,-1,-1, 1,1,1,1,1,1,1,1,1, -1,-1,-1,-1,-1,-1,-1};

        int numMatches = 0;
        for(int i = 0; i <= 34; i++){

            if(nine_straight_tiles_pattern_1[i] == 0 && hand[i] > 0)
                numMatches = -1;

            // The count is the number of marked slots holding at least one tile, so nine means the
            // whole run 1-9 is present.
            if(nine_straight_tiles_pattern_1[i] == 1 && hand[i] >= 1)
                numMatches++;
        }

        // Tiles outside the run are not looked at, so the straight plus any five other tiles
        // passes.
        if(numMatches == 9)
            return true;

        numMatches = 0;
        for(int i = 0; i <= 34; i++){

            if(nine_straight_tiles_pattern_1[i] == 0 && nine_straight_tiles_pattern_2[i] > 0)
                numMatches = -1;

            // Counts the run of the second suit, slots 10-18.
            if(nine_straight_tiles_pattern_2[i] == 1 && hand[i] >= 1)
                numMatches++;
        }

        if(numMatches == 9)
            return true;

        numMatches = 0;
        for(int i = 0; i <= 34; i++){

            if(nine_straight_tiles_pattern_1[i] == 0 && nine_straight_tiles_pattern_3[i] > 0)
                numMatches = -1;

            // Counts the run of the third suit, slots 19-27.
            if(nine_straight_tiles_pattern_3[i] == 1 && hand[i] >= 1)
                numMatches++;
        }

        if(numMatches == 9)
            return true;


        return false;
    }


    // Four Consecutive Triplets:  triplets of four consecutive numbers in one suit.
    public static boolean four_consecutive_triplets(int[] hand){

        // Start values 1 to 6 cover the four-number runs 1-4 through 6-9, each number needing
        // three tiles.
        int numMatches = 0;
        for(int i = 1; i < 7; i++){

            if(hand[i] >= 3 && hand[i+1] >= 3 && hand[i+2] >= 3 && hand[i+3] >= 3){
                numMatches++;
            }
        }
        // Triplets of 3, 4, 5 and 6 match only the window at 3 and pass, while five consecutive
        // triplets match two windows and fail for this suit.
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 7; i++){
            if(hand[i+9] >= 3 && hand[i+10] >= 3 && hand[i+11] >= 3 && hand[i+12] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 7; i++){
            if(hand[i+18] >= 3 && hand[i+19] >= 3 && hand[i+20] >= 3 && hand[i+21] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        return false;
    }


    // Three Consecutive Triplets:  triplets of three consecutive numbers in one suit.
    public static boolean three_consecutive_triplets(int[] hand){

        int numMatches = 0;
        // Start values 1 to 7 cover runs of three numbers; triplets of 2, 3 and 4 pass, and
        // triplets of 2 to 5 give two windows and fail for this suit.
        for(int i = 1; i < 8; i++){

            if(hand[i] >= 3 && hand[i+1] >= 3 && hand[i+2] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i+9] >= 3 && hand[i+10] >= 3 && hand[i+11] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        numMatches = 0;
        for(int i = 1; i < 8; i++){
            if(hand[i+18] >= 3 && hand[i+19] >= 3 && hand[i+20] >= 3){
                numMatches++;
            }
        }
        if(numMatches == 1)
            return true;

        return false;
    }



    // Pure Lesser Terminals:  only the 1 and 9 of each suit, no honours.
    public static boolean pure_lesser_terminals(int[] hand){

        // A 1 on the 1 and 9 of each suit; slot 0 holds 14, not 1, so the total is never added in.
        int [] pure_lesser_terminals_pattern = {14, 1,-1,-1,-1,-1,-1,-1,-1,1, 1,-1,-1,-1,-1,-1,-1,-1,1, 1,-1,-1,-1,-1,-1,-1,-1,1, -1,-1,-1,-1, -1,-1,-1};

        int numMatches = 0;
        for(int i = 0; i <= 34; i++){

            // Adds the tiles held on the six terminals; honour and middle tiles add nothing.
            if(pure_lesser_terminals_pattern[i] == 1 && hand[i] > 0)
                numMatches += hand[i];
        }

        // With 14 tiles in the hand, a sum of 14 means no tile lies off the terminals.
        return (numMatches == 14);
    }


    // Mixed Lesser Terminals:  the 1 and 9 of each suit together with winds and dragons.
    public static boolean mixed_lesser_terminals(int[] hand){

        // Same as the pure test with the seven honour slots marked as well, thirteen slots in all.
        int [] mixed_lesser_terminals_pattern = {14, 1,-1,-1,-1,-1,-1,-1,-1,1, 1,-1,-1,-1,-1,-1,-1,-1,1, 1,-1,-1,-1,-1,-1,-1,-1,1, 1,1,1,1, 1,1,1};

        int numMatches = 0;
        for(int i = 0; i <= 34; i++){

            if(mixed_lesser_terminals_pattern[i] == 1 && hand[i] > 0)
                numMatches += hand[i];
        }

        // Any mix of terminals and honours summing to 14 passes, including a hand made only of
        // honours.
        return (numMatches == 14);
    }
}

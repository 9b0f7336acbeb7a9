/*
 * Adjusts a score from the speed level: any level up to MODERATE in enum order forces 1, GOOD
 * lowers the score by one (score 5 gives 4), and higher levels leave it unchanged.
 */
package com.telrirel.safeassistant;

public class ScoreAdjuster implements DownloadListenerHolder {

    @Override
    public int adjustScore(int score, SpeedLevel speedLevel) {
        if (speedLevel.ordinal() <= SpeedLevel.MODERATE.ordinal()) {
            return 1;
        } else if (speedLevel == SpeedLevel.GOOD) {
            return score - 1;
        }
        return score;
    }
}

/*
 * Realm transaction that walks a list of daily drink statistics and, for each day with a positive
 * water amount, increments the counter of every uncompleted achievement at container indexes 9
 * through 12.
 */
package com.cytanex.mywaterapp.service.sync;

import com.cytanex.mywaterapp.data.container.AchievementContainer;
import com.cytanex.mywaterapp.data.entity.DayDrunkStatistics;
import com.cytanex.mywaterapp.data.entity.realm.Achievement;

import java.util.Iterator;
import java.util.List;

import io.realm.Realm;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class AchievementUpdateTransaction2 implements Realm.Transaction {

    public final List statistics;
    public final AchievementContainer achievements;

    @Override
    public final void execute(Realm db) {
        // Each element is cast to DayDrunkStatistics as the loop reads it, so the raw list must
        // hold only that type.
        for (DayDrunkStatistics st : (Iterable<DayDrunkStatistics>) statistics) {
            // Days with zero or negative water add nothing; amounts 500, 0 and 250 add 2 to each
            // uncompleted achievement.
            if (st.getWaterDrunk() > 0) {
                // advance achievements 9 to 12 for every day with water drunk
                IntRange range = new IntRange(9, 12);
                Iterator iterator = range.iterator();

                while (iterator.hasNext()) {
                    int i = ((IntIterator) iterator).nextInt();
                    Achievement achievement = this.achievements.get(i);
                    // Completion is checked again for every day, so an achievement already
                    // completed is never incremented.
                    if (!achievement.isCompleted()) {
                        achievement.incCurrCount();
                    }

                }
            }

        }

    }

    public AchievementUpdateTransaction2(List statistics, AchievementContainer achievements) {
        this.statistics = statistics;
        this.achievements = achievements;
    }


}

/*
 * Groups several kinds of records into one payload as typed arrays: measurements, exercise and
 * food records, diary entries, habit items and habit records. Any array left null is dropped from
 * Jackson output, and unknown keys are ignored when reading.
 */
package com.elvirix.genie.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FeedDto {

    /**
     * Measurement records
     */
    public MeasurementDto[] measureDtos;

    /**
     * Exercise Records
     */
    public ExerciseRecordDto[] exerciseRecordDtos;

    /**
     * Food Records
     */
    public FoodRecordDto[] foodRecordDtos;

    /**
     * Diary items
     */
    public DiaryDto[] diaryDtos;

    /**
     * Habit items
     */
    public HabitItemDto[] habitItemDtos;

    /**
     * Habit records
     */
    public HabitRecordDto[] habitRecordDtos;

}

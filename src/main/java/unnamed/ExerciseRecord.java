package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * A logged exercise session. exerciseId and templateId point at an Exercise; a name-only entry has
 * neither.
 */
public class ExerciseRecord implements Syncable, Serializable {

    private Long id;
    private Long serverId;
    private String note;
    private Long exerciseId;
    private Long templateId;
    private long recordTime;
    private int duration;
    private int calorie;
    private String name;
    private boolean dirty;

    private Long lastModified;

    public ExerciseRecord() {
    }

    public ExerciseRecord(Long id, Long serverId, String note,
                          Long exerciseId, Long templateId, long recordTime, int duration, int calorie, String name,
                          boolean dirty, Long lastModified) {
        this.id = id;
        this.serverId = serverId;
        this.note = note;
        this.exerciseId = exerciseId;
        this.templateId = templateId;
        this.recordTime = recordTime;
        this.duration = duration;
        this.calorie = calorie;
        this.name = name;
        this.dirty = dirty;
        this.lastModified = lastModified;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the server id, which is null until set. While it is null, recordDeletion keeps no
     * deletion for this record.
     */
    @Override
    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(Long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Code 4 is the case DeletedRepository.purgeRecord maps to ExerciseRecord.
     */
    @Override
    public int getTableId() {
        return 4;
    }

    /**
     * Only note, exerciseId and templateId come from the template. Name, time, duration and
     * calorie keep their defaults, null or 0.
     */
    public ExerciseRecord(final Exercise template) {
        copyFrom(template);
        dirty = true;
    }

    public void copyFrom(final Exercise other) {
        note = other.getDescription();
        // exerciseId takes the template's server id and templateId its local row id; either may be
        // null.
        exerciseId = other.getServerId();
        templateId = other.getId();
    }

    /**
     * Whether only a name is set, without any exercise reference or note.
     */
    public boolean isNameOnly() {
        // True for a free-text entry: no reference and no note, but a non-empty name.
        return exerciseId == null && templateId == null
                && TextUtils.isEmpty(note)
                && !TextUtils.isEmpty(name);
    }

    /**
     * Action codes 1 to 4 mean view an exercise, pick a record, insert records and edit a record.
     * The item types address one row and the dir types a collection. Any other code throws
     * IllegalArgumentException.
     */
    public static Intent createIntent(int action) {
        Intent intent = new Intent();
        switch (action) {
            case 1:
                intent.setAction(Intent.ACTION_VIEW);
                intent.setType("vnd.android.cursor.item/vnd.elvirix.exercise");
                break;
            case 2:
                intent.setAction(Intent.ACTION_CHOOSER);
                intent.setType("vnd.android.cursor.dir/vnd.elvirix.exerciserecord");
                break;
            case 3:
                intent.setAction(Intent.ACTION_INSERT);
                intent.setType("vnd.android.cursor.dir/vnd.elvirix.exerciserecord");
                break;
            case 4:
                intent.setAction(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/vnd.elvirix.exerciserecord");
                break;
            default:
                throw new IllegalArgumentException("Invalid select action");
        }
        return intent;
    }

}

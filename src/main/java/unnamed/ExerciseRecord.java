/*
 * Holds one logged exercise session with its calorie, duration, record time and sync fields. A
 * session is either built from an Exercise template or stands alone with only a photo.
 * createIntent builds the Android intents for viewing an exercise and for choosing, adding or
 * editing records, keyed by small action codes.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * A logged exercise session. exerciseId and exerciseLocalId point at an Exercise; a photo-only
 * entry has neither.
 */
public class ExerciseRecord implements Syncable, Serializable {

    private Long id;
    private Long serverId;
    private String name;
    /**
     * This holds the server id of the referenced Exercise and is null when the template had none.
     * exerciseLocalId still points at the local row.
     */
    private Long exerciseId;
    private Long exerciseLocalId;
    private long recordTime;
    private int calorie;
    private int duration;
    private String photo;
    private boolean dirty;

    private Long lastModified;

    public ExerciseRecord() {
    }

    public ExerciseRecord(Long id, Long serverId, String name,
                          Long exerciseId, Long exerciseLocalId, long recordTime, int calorie, int duration, String photo,
                          boolean dirty, Long lastModified) {
        this.id = id;
        this.serverId = serverId;
        this.name = name;
        this.exerciseId = exerciseId;
        this.exerciseLocalId = exerciseLocalId;
        this.recordTime = recordTime;
        this.calorie = calorie;
        this.duration = duration;
        this.photo = photo;
        this.dirty = dirty;
        this.lastModified = lastModified;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(Long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public Long getExerciseLocalId() {
        return exerciseLocalId;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    @Override
    public int getTableId() {
        // DeletedRepository.purgeRecord maps this same code back to ExerciseRecord.
        return 4;
    }

    /**
     * Only name, exerciseId and exerciseLocalId come from the template. Photo, time, calorie and
     * duration keep their defaults, null or 0.
     */
    public ExerciseRecord(final Exercise template) {
        copyFrom(template);
        // A record made from a template starts dirty, unlike one from the no-argument constructor,
        // which starts with dirty false.
        dirty = true;
    }

    /**
     * Only name, exerciseId and exerciseLocalId are overwritten. Calorie, duration, record time,
     * photo and dirty are left alone, so calling this on a stored record keeps its logged values.
     */
    public void copyFrom(final Exercise other) {
        // name takes the template's description, not its name field.
        name = other.getDescription();
        // exerciseId takes the template's server id and exerciseLocalId its local row id; either
        // may be null.
        exerciseId = other.getServerId();
        exerciseLocalId = other.getId();
    }

    /**
     * Whether only a photo is set, without any exercise reference or name.
     */
    public boolean isPhotoOnly() {
        // True for an entry from the camera: no reference and no name, but a photo.
        return exerciseId == null && exerciseLocalId == null
                && TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(photo);
    }

    /**
     * Action code 1 views a single exercise item, 2 opens a chooser over exercise records, 3
     * inserts an exercise record and 4 edits one. Item MIME types go with single-object actions
     * and dir types with collection actions. Any other code, for example 0, throws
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

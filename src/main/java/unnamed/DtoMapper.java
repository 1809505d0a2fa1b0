package unnamed;

import com.elvirix.genie.domain.AssignmentDto;
import com.elvirix.genie.domain.AssignmentItemDto;
import com.elvirix.genie.domain.DeletedDto;
import com.elvirix.genie.domain.DiaryDto;
import com.elvirix.genie.domain.ExerciseDto;
import com.elvirix.genie.domain.ExerciseRecordDto;
import com.elvirix.genie.domain.FavoritesDto;
import com.elvirix.genie.domain.FoodDto;
import com.elvirix.genie.domain.FoodRecordDto;
import com.elvirix.genie.domain.HabitItemDto;
import com.elvirix.genie.domain.HabitRecordDto;
import com.elvirix.genie.domain.MeasurementDto;
import com.elvirix.genie.domain.Profile;
import com.elvirix.genie.domain.ProfileDto;
import com.elvirix.genie.domain.ShopCategoryDto;
import com.elvirix.genie.domain.ShopOrderDto;
import com.elvirix.genie.domain.ShopProductDto;
import com.elvirix.genie.domain.UserChatDto;

/**
 * Static utility class to fill database entities from server DTOs, and vice versa.
 *
 * No DB interaction and no singleton.
 */
public final class DtoMapper {

    /**
     * Creates a {@link FoodDto} based on the specified {@link FoodItem}.
     *
     * @param item the food entity.
     * @return the DTO object.
     */
    public static FoodDto toFoodDto(FoodItem item) {
        FoodDto dto = new FoodDto();
        dto.id = item.getServerId();
        dto.isPrivate = item.isPendingUpdate();
        dto.type = item.getType();
        dto.brand = item.getBrand();
        dto.name = item.getName();
        dto.calorie = item.getCalorie();
        dto.totalFat = item.getTotalFat();
        dto.saturatedFat = item.getSaturatedFat();
        dto.transFat = item.getTransFat();
        dto.sodium = item.getSodium();
        dto.carbs = item.getCarbs();
        dto.fiber = item.getFiber();
        dto.sugars = item.getSugar();
        dto.protein = item.getProtein();
        dto.servingSize = item.getServingSize();
        dto.servingUnit = item.getServingUnit();
        dto.containerSize = item.getContainerSize();
        dto.photo = item.getPhoto();
        dto.ranking = item.getRanking();
        dto.lastModified = item.getLastModified();
        return dto;
    }

    /**
     * Fills the specified {@link FoodItem} with data from a {@link FoodDto}.
     *
     * @param dto    the source DTO data to be copied.
     * @param target the object to be filled (could be a new object).
     */
    public static FoodItem fillFoodEntity(FoodDto dto, FoodItem target) {
        // A null target yields a new FoodItem; otherwise the given object is changed in place and
        // returned. A null dto throws NullPointerException on the first field read. The other fill
        // methods follow the same rules.
        FoodItem item = (target == null) ? new FoodItem() : target;
        item.setServerId(dto.id);
        // A false isPrivate never clears a pending update already set on a reused target. This
        // flag can only be raised here, never lowered.
        if (dto.isPrivate) item.markPendingUpdate();
        // A zero type falls back to 2.
        item.setType(dto.type == 0 ? 2 : dto.type);
        item.setBrand(dto.brand);
        item.setName(dto.name);
        item.setCalorie(dto.calorie);
        item.setTotalFat(dto.totalFat);
        item.setSaturatedFat(dto.saturatedFat);
        item.setTransFat(dto.transFat);
        item.setSodium(dto.sodium);
        item.setCarbs(dto.carbs);
        item.setFiber(dto.fiber);
        item.setSugar(dto.sugars);
        item.setProtein(dto.protein);
        item.setSource(dto.source);
        item.setServingSize(dto.servingSize);
        item.setServingUnit(dto.servingUnit);
        item.setContainerSize(dto.containerSize);
        item.setPhoto(dto.photo);
        item.setRanking(dto.ranking);
        item.setLastModified(dto.lastModified);
        return item;
    }

    /**
     * Creates a {@link FoodRecordDto} based on the specified {@link FoodRecord}.
     *
     * @param record the food record entity.
     * @return the DTO object.
     */
    public static FoodRecordDto toFoodRecordDto(FoodRecord record) {
        FoodRecordDto dto = new FoodRecordDto();
        dto.id = record.getServerId();
        dto.food_id = record.getFoodServerId();
        dto.brand = record.getBrand();
        dto.name = record.getName();
        dto.calorie = record.getCalorie();
        dto.size = record.getServingSize();
        dto.unit = record.getServingUnit();
        dto.photo = record.getPhoto();
        dto.mealType = record.getMealType();
        dto.recordTime = record.getRecordTime();
        dto.lastModified = record.getLastModified();
        return dto;
    }

    /**
     * Fills the specified {@link FoodRecord} with data from a {@link FoodRecordDto}.
     *
     * @param dto    the source DTO data to be copied.
     * @param target the object to be filled (could be a new object).
     */
    public static FoodRecord fillFoodRecordEntity(FoodRecordDto dto, FoodRecord target) {
        FoodRecord entity = (target == null) ? new FoodRecord() : target;
        entity.setServerId(dto.id);
        entity.setFoodServerId(dto.food_id);
        entity.setBrand(dto.brand);
        entity.setName(dto.name);
        entity.setCalorie(dto.calorie);
        entity.setServingSize(dto.size);
        entity.setServingUnit(dto.unit);
        entity.setPhoto(dto.photo);
        entity.setMealType(dto.mealType);
        entity.setRecordTime(dto.recordTime);
        entity.setLastModified(dto.lastModified);
        // Cleared after every field is copied, so a reused target with local edits is left not
        // dirty once it holds the DTO values.
        entity.setDirty(false);
        return entity;
    }

    /**
     * Creates a {@link ExerciseDto} based on the specified {@link Exercise}.
     *
     * @param exercise the exercise entity.
     * @return the DTO object.
     */
    public static ExerciseDto toExerciseDto(Exercise exercise) {
        ExerciseDto dto = new ExerciseDto();
        dto.id = exercise.getServerId();
        dto.type = exercise.getType();
        dto.name = exercise.getDescription();
        dto.duration = exercise.getBaseCalorie();
        dto.calorie = exercise.getCalorieFactor();
        dto.decaMet = exercise.getDecaMet();
        dto.photo = exercise.getPhoto();
        dto.lastModified = exercise.getLastModified();
        return dto;
    }

    /**
     * Fills the specified {@link Exercise} with data from a {@link ExerciseDto}.
     *
     * @param dto    the source DTO data to be copied.
     * @param target the object to be filled (could be a new object).
     */
    public static Exercise fillExerciseEntity(ExerciseDto dto, Exercise target) {
        Exercise item = (target == null) ? new Exercise() : target;
        item.setServerId(dto.id);
        item.setType(dto.type);
        item.setDescription(dto.name);
        // Base calorie, calorie factor and MET pair with duration, calorie and decaMet exactly as
        // in toExerciseDto. lastModified travels through the local time in both directions.
        item.setBaseCalorie(dto.duration);
        item.setCalorieFactor(dto.calorie);
        item.setDecaMet(dto.decaMet);
        item.setPhoto(dto.photo);
        item.setLastModified(dto.lastModified);
        return item;
    }

    /**
     * Creates a {@link ExerciseRecordDto} based on the specified {@link ExerciseRecord}.
     *
     * @param record the exercise record entity.
     * @return the DTO object.
     */
    public static ExerciseRecordDto toExerciseRecordDto(ExerciseRecord record) {
        ExerciseRecordDto dto = new ExerciseRecordDto();
        dto.id = record.getServerId();
        dto.exercise_id = record.getExerciseId();
        dto.name = record.getName();
        dto.calorie = record.getCalorie();
        dto.duration = record.getDuration();
        dto.photo = record.getPhoto();
        dto.recordTime = record.getRecordTime();
        dto.lastModified = record.getLastModified();
        return dto;
    }

    /**
     * Fills the specified {@link ExerciseRecord} with data from a {@link ExerciseRecordDto}.
     *
     * @param dto    the source DTO data to be copied.
     * @param target the object to be filled (could be a new object).
     */
    public static ExerciseRecord fillExerciseRecordEntity(ExerciseRecordDto dto, ExerciseRecord target) {
        ExerciseRecord entity = (target == null) ? new ExerciseRecord() : target;
        entity.setServerId(dto.id);
        entity.setExerciseId(dto.exercise_id);
        entity.setName(dto.name);
        entity.setCalorie(dto.calorie);
        entity.setDuration(dto.duration);
        entity.setPhoto(dto.photo);
        entity.setRecordTime(dto.recordTime);
        entity.setLastModified(dto.lastModified);
        return entity;
    }

    /**
     * Creates a {@link HabitItemDto} based on the specified {@link HabitItem}.
     *
     * @param item the habit item entity.
     * @return the DTO object.
     */
    public static HabitItemDto toHabitItemDto(HabitItem item) {
        HabitItemDto dto = new HabitItemDto();
        dto.id = item.getServerId();
        dto.name = item.getName();
        dto.frequency = item.getFrequency();
        dto.operator = item.getComparisonOperator();
        dto.goal = item.getGoal();
        dto.unit = item.getUnit();
        dto.startDate = item.getStartDate();
        dto.endDate = item.getEndDate();
        dto.lastModified = item.getLastModified();
        return dto;
    }

    /**
     * Fills the specified {@link HabitItem} with data from a {@link HabitItemDto}.
     *
     * @param dto    the source DTO data to be copied.
     * @param target the object to be filled (could be a new object).
     */
    public static HabitItem fillHabitItemEntity(HabitItemDto dto, HabitItem target) {
        HabitItem item = (target == null) ? new HabitItem() : target;
        item.setServerId(dto.id);
        item.setName(dto.name);
        // frequency is stored in the position field, matching toHabitItemDto.
        item.setFrequency(dto.frequency);
        item.setComparisonOperator(dto.operator);
        item.setGoal(dto.goal);
        item.setUnit(dto.unit);
        item.setStartDate(dto.startDate);
        item.setEndDate(dto.endDate);
        item.setLastModified(dto.lastModified);
        return item;
    }

    /**
     * Creates a {@link HabitRecordDto} based on the specified {@link HabitRecord}.
     *
     * @param record the habit record entity.
     * @return the DTO object.
     */
    public static HabitRecordDto toHabitRecordDto(HabitRecord record) {
        HabitRecordDto dto = new HabitRecordDto();
        dto.id = record.getServerId();
        dto.habit_item_id = record.getHabitItemServerId();
        dto.date = record.getDate();
        dto.count = record.getValue();
        return dto;
    }

    /**
     * Fills the specified {@link HabitRecord} with data from a {@link HabitRecordDto}.
     *
     * @param dto    the source DTO data to be copied.
     * @param target the object to be filled (could be a new object).
     */
    public static HabitRecord fillHabitRecordEntity(HabitRecordDto dto, HabitRecord target) {
        HabitRecord entity = (target == null) ? new HabitRecord() : target;
        entity.setServerId(dto.id);
        entity.setHabitItemServerId(dto.habit_item_id);
        entity.setDate(dto.date);
        entity.setValue(dto.count);
        entity.setLastModified(dto.lastModified);
        return entity;
    }

    /**
     * Creates a {@link DiaryDto} based on the specified {@link Diary}.
     *
     * @param diary the mood diary entity.
     * @return the DTO object.
     */
    public static DiaryDto toDiaryDto(Diary diary) {
        DiaryDto dto = new DiaryDto();
        dto.id = diary.getServerId();
        dto.recordDate = diary.getRecordDate();
        dto.emotion = diary.getEmotion();
        dto.content = diary.getNote();
        return dto;
    }

    /**
     * Fills the specified {@link Diary} with data from a {@link DiaryDto}.
     *
     * @param dto    the source DTO data to be copied.
     * @param target the object to be filled (could be a new object).
     */
    public static Diary fillDiaryEntity(DiaryDto dto, Diary target) {
        Diary entity = (target == null) ? new Diary() : target;
        entity.setServerId(dto.id);
        entity.setRecordDate(dto.recordDate);
        entity.setEmotion(dto.emotion);
        entity.setNote(dto.content);
        entity.setLastUpdate(dto.lastModified);
        return entity;
    }

    /**
     * Creates a {@link MeasurementDto} based on the specified {@link Measurement}.
     *
     * @param m the measurement entity.
     * @return the DTO object.
     */
    public static MeasurementDto toMeasurementDto(Measurement m) {
        MeasurementDto dto = new MeasurementDto();
        dto.id = m.getServerId();
        dto.recordDate = m.getRecordDate();
        dto.weight = m.getWeight();
        dto.bodyFat = m.getBodyFat();
        dto.waist = m.getWaist();
        dto.hip = m.getHip();
        dto.bmi = m.getBmi();
        dto.muscleMass = m.getDailyCalorie();
        dto.boneMass = m.getMuscleMass();
        dto.visceralFat = m.getBoneMass();
        dto.metabolicAge = m.getVisceralFat();
        dto.bodyWater = m.getBodyWater();
        dto.dailyCalorie = m.getMetabolicAge();
        return dto;
    }

    /**
     * Fills the specified {@link Measurement} with data from a {@link MeasurementDto}.
     *
     * @param dto    the source DTO data to be copied.
     * @param target the object to be filled (could be a new object).
     */
    public static Measurement fillMeasurementEntity(MeasurementDto dto, Measurement target) {
        Measurement m = (target == null) ? new Measurement() : target;
        m.setServerId(dto.id);
        m.setRecordDate(dto.recordDate);
        m.setWeight(dto.weight);
        m.setBodyFat(dto.bodyFat);
        m.setWaist(dto.waist);
        m.setHip(dto.hip);
        m.setBmi(dto.bmi);
        // From muscle mass down to daily calorie, each setter takes the DTO field that
        // toMeasurementDto fills from the same entity value. Keep both methods in step when adding
        // or moving a field.
        m.setDailyCalorie(dto.muscleMass);
        m.setMuscleMass(dto.boneMass);
        m.setBoneMass(dto.visceralFat);
        m.setVisceralFat(dto.metabolicAge);
        m.setBodyWater(dto.bodyWater);
        m.setMetabolicAge(dto.dailyCalorie);
        m.setSyncStamp(dto.lastModified);
        return m;
    }

    /**
     * Creates a {@link ProfileDto} based on the specified Profile.
     *
     * @param profile the profile object to be converted.
     * @return the DTO object.
     */
    public static ProfileDto toProfileDto(Profile profile) {
        ProfileDto dto = new ProfileDto();
        // Values are copied as they are, nulls included. No id or timestamp is set on the DTO.
        dto.birthday = profile.birthday;
        dto.lifestyle = profile.lifestyle;
        dto.gender = profile.gender;
        dto.height = profile.height;
        dto.targetWeight = profile.targetWeight;
        dto.weeklyWeightLossGoal = profile.weeklyWeightLossGoal;
        return dto;
    }

    /**
     * Fills the specified {@link Profile} with data from {@link ProfileDto}.
     *
     * @param dto    the source DTO data to be merged into the target profile.
     * @param target the Profile object to be filled with the non-null data from the DTO.
     */
    public static Profile applyProfileDto(ProfileDto dto, Profile target) {
        // Only non-null DTO values overwrite the target, so a DTO cannot clear a profile field and
        // an all-null DTO leaves the profile as it was. Unlike the fill methods, a null target is
        // not replaced with a new object; it throws NullPointerException.
        if (dto.birthday != null) target.birthday = dto.birthday;
        if (dto.lifestyle != null) target.lifestyle = dto.lifestyle;
        if (dto.gender != null) target.gender = dto.gender;
        if (dto.height != null) target.height = dto.height;
        if (dto.targetWeight != null) target.targetWeight = dto.targetWeight;
        if (dto.weeklyWeightLossGoal != null) target.weeklyWeightLossGoal = dto.weeklyWeightLossGoal;
        return target;
    }

    /**
     * Fills the specified {@link StatisticRecord} with data from a {@link MeasurementDto}.
     *
     * @param dto    the source DTO data to be copied.
     * @param target the object to be filled (could be a new object).
     */
    public static StatisticRecord fillMeasurementSummaryEntity(MeasurementDto dto, StatisticRecord target) {
        StatisticRecord item = (target == null) ? new StatisticRecord() : target;
        // No server id is set, so a reused target keeps its own. A null target gives a new item.
        item.setRecordDate(dto.recordDate);
        item.setSteps(dto.weight);
        item.setCalories(dto.bodyFat);
        item.setDistance(dto.waist);
        item.setActiveMinutes(dto.hip);
        item.setLastSyncTime(dto.lastModified);
        return item;
    }

    /**
     * Creates a {@link FavoritesDto.FavoriteDto} based on the specified {@link Favorite}.
     *
     * @param favorite the favorite entity.
     * @return the DTO object.
     */
    public static FavoritesDto.FavoriteDto toFavoritesDto(Favorite favorite) {
        FavoritesDto.FavoriteDto dto = new FavoritesDto.FavoriteDto();
        dto.type = favorite.getType();
        dto.itemId = favorite.getItemId();
        return dto;
    }

    /**
     * Fills the specified {@link Favorite} with data from a {@link FavoritesDto.FavoriteDto}.
     *
     * @param dto    the source DTO data to be copied.
     * @param target the object to be filled (could be a new object), may be null.
     */
    public static Favorite fillFavoriteEntity(FavoritesDto.FavoriteDto dto, Favorite target) {
        Favorite fav = (target == null) ? new Favorite() : target;
        fav.setType(dto.type);
        fav.setItemId(dto.itemId);
        // toFavoritesDto sends only type and item id. The server id and the value kept as local
        // copy id are set only from incoming DTOs.
        fav.setServerId(dto.id);
        fav.setLastModified(dto.lastModified);
        return fav;
    }

    /**
     * Creates a {@link DeletedDto} based on the specified {@link DeletedRecord}.
     *
     * @param record the deleted record.
     * @return the DTO object.
     */
    public static DeletedDto toDeletedDto(DeletedRecord record) {
        DeletedDto dto = new DeletedDto();
        // A deletion is identified by table type plus server id, so the DTO carries the server id
        // of the removed row, not a local key.
        dto.table = record.getTableType();
        dto.itemId = record.getServerId();
        return dto;
    }

    /**
     * Fills the specified {@link DeletedRecord} with data from a {@link DeletedDto}.
     *
     * @param dto    the source DTO data to be copied.
     * @param target the object to be filled (could be a new object).
     */
    public static DeletedRecord fillDeletedEntity(DeletedDto dto, DeletedRecord target) {
        DeletedRecord item = (target == null) ? new DeletedRecord() : target;
        item.setTableType(dto.table);
        item.setServerId(dto.itemId);
        return item;
    }

    /**
     * Builds a chat DTO. sentTime, talkerUserId, talkerExpertId, timestamp and content pair with
     * the entity getters exactly as fillUserChatEntity pairs them with its setters.
     */
    public static UserChatDto toUserChatDto(UserChat chat) {
        UserChatDto dto = new UserChatDto();
        dto.sentTime = chat.getSentTime();
        dto.talkerUserId = chat.getTalkerUserId();
        dto.talkerExpertId = chat.getTalkerExpertId();
        dto.timestamp = chat.getTimestamp();
        dto.content = chat.getContent();
        return dto;
    }

    /**
     * Fills the given chat or a new one when target is null. Name and avatar are only read here;
     * toUserChatDto sends neither.
     */
    public static UserChat fillUserChatEntity(UserChatDto dto, UserChat target) {
        UserChat item = (target == null) ? new UserChat() : target;
        item.setSentTime(dto.sentTime);
        item.setTalkerUserId(dto.talkerUserId);
        item.setTalkerExpertId(dto.talkerExpertId);
        item.setName(dto.name);
        item.setAvatar(dto.avatar);
        item.setTimestamp(dto.timestamp);
        item.setContent(dto.content);
        // Always clears the read flag, also on a target that had it set.
        item.setRead(false);
        return item;
    }

    /**
     * Fills a {@link Assignment} instance with data from a {@link AssignmentDto}.
     *
     * @param dto    the source DTO to be copied to the entity, if any. Required.
     * @param target the target entity, or <code>null</code> if we need to create a new one.
     * @return the assignment created.
     */
    public static Assignment fillAssignmentEntity(AssignmentDto dto, Assignment target) {
        Assignment item = (target == null) ? new Assignment() : target;
        item.setServerId(dto.id);
        item.setExpertId(dto.expertId);
        item.setExpertName(dto.expertName);
        item.setExpertAvatar(dto.expertAvatar);
        item.setStartDate(dto.startDate);
        item.setInfo(dto.info);
        item.setStatus(dto.status);
        item.setLastModified(dto.lastModified);
        return item;
    }

    /**
     * Fills a {@link AssignmentItem} instance with data from a {@link AssignmentItemDto}.
     *
     * @param dto    the source DTO to be copied to the entity, if any. Required.
     * @param target the target entity, or <code>null</code> if we need to create a new one.
     * @return the assignment item created.
     */
    public static AssignmentItem fillAssignmentItemEntity(AssignmentItemDto dto, AssignmentItem target) {
        AssignmentItem item = (target == null) ? new AssignmentItem() : target;
        item.setServerId(dto.id);
        item.setExpertId(dto.expertId);
        item.setExpertName(dto.expertName);
        item.setExpertAvatar(dto.expertAvatar);
        item.setStartDate(dto.startDate);
        item.setName(dto.name);
        item.setType(dto.type);
        item.setRepeatMode(dto.frequency);
        item.setGoal(dto.goal);
        // count0 to count6 map to day 0 to day 6 in order, matching toAssignmentItemDto. Shifting
        // one index moves a day's count to another day.
        item.setCountDay0(dto.count0);
        item.setCountDay1(dto.count1);
        item.setCountDay2(dto.count2);
        item.setCountDay3(dto.count3);
        item.setCountDay4(dto.count4);
        item.setCountDay5(dto.count5);
        item.setCountDay6(dto.count6);
        item.setLastModified(dto.lastModified);
        return item;
    }

    /**
     * Converts a {@link AssignmentItem} into {@link AssignmentItemDto}.
     */
    public static AssignmentItemDto toAssignmentItemDto(AssignmentItem item) {
        // Only the ids, start date, the seven day counts and lastModified are sent. Name, type,
        // frequency and goal stay at the DTO defaults.
        AssignmentItemDto dto = new AssignmentItemDto();
        dto.id = item.getServerId();
        dto.expertId = item.getExpertId();
        dto.startDate = item.getStartDate();
        dto.count0 = item.getCountDay0();
        dto.count1 = item.getCountDay1();
        dto.count2 = item.getCountDay2();
        dto.count3 = item.getCountDay3();
        dto.count4 = item.getCountDay4();
        dto.count5 = item.getCountDay5();
        dto.count6 = item.getCountDay6();
        dto.lastModified = item.getLastModified();
        return dto;
    }

    /**
     * Fills a {@link ShopProduct} instance with data from a {@link ShopProductDto}.
     *
     * @param dto    the source DTO to be copied to the entity, if any. Required.
     * @param target the target product, or <code>null</code> if we need to create a new one.
     * @return the product entity created.
     */
    public static ShopProduct fillShopProductEntity(ShopProductDto dto, ShopProduct target) {
        ShopProduct product = (target == null) ? new ShopProduct() : target;
        // The product id is written only while it is still null. Refilling a stored product
        // therefore keeps its existing key even when dto.id differs.
        if (product.getProductId() == null) product.setProductId(dto.id);
        product.setActionType(dto.type);
        product.setName(dto.name);
        product.setParent(dto.isParent);
        // Reset on every fill, so a reused target never keeps a parent from an earlier fill.
        product.setParentId((Long) null); // Default to no parent
        product.setFlavorName(dto.flavorName);
        product.setCategory(dto.category);
        product.setDesc(dto.desc);
        product.setSpec(dto.spec);
        product.setPhotos(dto.photos);
        product.setPriceText(dto.priceText);
        product.setPrice(dto.price);
        product.setMsrp(dto.msrp);
        product.setPayShips(dto.payShips);
        product.setShipDesc(dto.shipDesc);
        product.setShipDate(dto.shipDate);
        product.setStartTime(dto.startTime);
        product.setEndTime(dto.endTime);
        product.setSortOrder(dto.order);
        product.setStockStatus(dto.status);
        product.setLastModified(dto.lastModified);
        return product;
    }

    /**
     * Fills a {@link ShopCategory} instance with data from a {@link ShopCategoryDto}.
     *
     * @param dto    the source DTO to be copied to the entity, if any. Required.
     * @param target the target category, or <code>null</code> if we need to create a new one.
     * @return the category entity created.
     */
    public static ShopCategory fillShopCategoryEntity(ShopCategoryDto dto, ShopCategory target) {
        ShopCategory cat = (target == null) ? new ShopCategory() : target;
        // The id is written only while it is still null, so refilling a stored category keeps its
        // existing key.
        if (cat.getId() == null) cat.setId(dto.id);
        cat.setName(dto.name);
        cat.setOrder(dto.order);
        return cat;
    }

    /**
     * Converts a {@link ShopOrder} entity to {@link ShopOrderDto} object.
     *
     * @param item the order entity.
     * @return the DTO object.
     */
    public static ShopOrderDto toShopOrderDto(ShopOrder item) {
        ShopOrderDto dto = new ShopOrderDto();
        // The id leaves through the row id and comes back through setRowId, so this id survives a
        // round trip through fillShopOrderEntity.
        dto.id = item.getServerId();
        dto.type = item.getType();
        dto.shipType = item.getShipType();
        dto.shipFee = item.getShipFee();
        dto.payType = item.getPayType();
        dto.shipName = item.getShipName();
        dto.shipTel = item.getShipTel();
        dto.shipAddr = item.getShipAddr();
        dto.shipZipCode = item.getShipZipCode();
        dto.shipCvsCode = item.getShipCvsCode();
        dto.shipCvsName = item.getShipCvsName();
        dto.shipCvsTel = item.getShipCvsTel();
        dto.billName = item.getBillName();
        dto.billTel = item.getBillTel();
        dto.billEmail = item.getBillEmail();
        dto.productIds = item.getProductIds();
        dto.productQnts = item.getProductQnts();
        dto.promoCode = item.getPromoCode();
        dto.promoDiscount = item.getPromoDiscount();
        dto.amount = item.getAmount();
        dto.status = item.getStatus();
        dto.lastModified = item.getLastModified();
        return dto;
    }

    /**
     * Fills a {@link ShopOrder} instance with data from a {@link ShopOrderDto}.
     *
     * @param dto    the source DTO to be copied to the entity, if any. Required.
     * @param target the target entity, or <code>null</code> if we need to create a new one.
     * @return the entity created.
     */
    public static ShopOrder fillShopOrderEntity(ShopOrderDto dto, ShopOrder target) {
        ShopOrder item = (target == null) ? new ShopOrder() : target;
        item.setServerId(dto.id);
        item.setType(dto.type);
        item.setShipType(dto.shipType);
        item.setShipFee(dto.shipFee);
        item.setPayType(dto.payType);
        item.setShipName(dto.shipName);
        item.setShipTel(dto.shipTel);
        item.setShipAddr(dto.shipAddr);
        item.setShipZipCode(dto.shipZipCode);
        item.setShipCvsCode(dto.shipCvsCode);
        item.setShipCvsName(dto.shipCvsName);
        item.setShipCvsTel(dto.shipCvsTel);
        item.setBillName(dto.billName);
        item.setBillTel(dto.billTel);
        item.setBillEmail(dto.billEmail);
        // productIds and productQnts are not read back, so a reused target keeps its own pay and
        // ship times.
        item.setPromoCode(dto.promoCode);
        item.setPromoDiscount(dto.promoDiscount);
        item.setAmount(dto.amount);
        item.setSecret(dto.secret);
        item.setStatus(dto.status);
        item.setLastModified(dto.lastModified);
        return item;
    }
}

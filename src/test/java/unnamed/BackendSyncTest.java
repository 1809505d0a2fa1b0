/*
 * Runs BackendSyncService against the in-process stub backend, one kind of record per test. Each
 * test signs in its own user and puts "another device's" rows on the server through the REST
 * client. It makes local rows dirty through the stores and calls their startSync.
 * AppTestSupport.runStartedSyncs then runs the queued service starts in order. The checks read
 * both sides: local rows reloaded through fresh() must be clean and carry the server's id, and the
 * stub's records must hold the pushed values. Pulled rows must appear locally. The @After reset
 * clears the stores' statics so the next test starts a new app.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.AppTestSupport.fresh;
import static unnamed.AppTestSupport.rest;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elvirix.genie.EntryPointActivity;
import com.elvirix.genie.MainActivity;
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
import com.elvirix.genie.domain.ShopOrderDto;
import com.elvirix.genie.domain.UserSettingDto;
import com.elvirix.genie.domain.UiMessage;
import com.elvirix.genie.service.BackendSyncService;
import com.elvirix.genie.service.OauthInfo;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.backend.StubBackend;

/**
 * Sync with the stub backend as the app runs it: the stores start BackendSyncService with their
 * table, the service pushes what is dirty, takes the server ids and pulls what another device of
 * the same user put on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendSyncTest {

    /**
     * Supplies the running method's name, from which each test builds its own user email on the
     * shared stub backend.
     */
    @Rule
    public final TestName name = new TestName();

    private Application app;
    private StubBackend server;
    private String email;

    /**
     * The stub backend is started once, before any test's application exists, and is shared by
     * every test in the run.
     */
    @BeforeClass
    public static void pointAtStubBackend() {
        AppTestSupport.backend();
    }

    @Before
    public void startApp() throws Exception {
        // Lets the background tasks from the application's start finish first, running what they
        // post to the main looper.
        AppTestSupport.awaitTasks();
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.backend();
        email = name.getMethodName().toLowerCase() + "@example.com";
    }

    @After
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void signUpThenToken() {
        ApiService api = AuthService.getStore();
        UiMessage message = api.signUp("Mei", email, AppTestSupport.PASSWORD, null);
        // A return code of 0 is what this test takes as a successful sign-up.
        assertEquals(Integer.valueOf(0), message.returnCode);

        OauthInfo token = api.authenticate(email, AppTestSupport.PASSWORD);
        assertNotNull(token.getValue());
        AccountUtils.saveAccount(app, 1, email, "Mei", "", token);
        // Registers this installation at the backend; the stub keeps devices keyed by the
        // installation id, with the signed-in email.
        assertTrue(api.launchDevice(app));
        assertEquals(email, server.devices().get(DeviceIdentity.installationId).get("userEmail").asText());
    }

    @Test
    public void foodsGoUpAndEveryPageOfTheServersFoodsComesDown() throws Exception {
        AppTestSupport.signIn(email);
        // Another device of the user put 120 foods on the server: three pages of at most 50.
        List<FoodDto> theirs = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            FoodDto dto = new FoodDto();
            dto.name = "Their food " + i;
            dto.brand = "";
            dto.type = 2;
            dto.isPrivate = true;
            dto.calorie = 100 + i;
            dto.servingUnit = "g";
            theirs.add(dto);
        }
        // These rows reach the server through the REST client only, so no local row exists for any
        // of them before the sync.
        rest().post("/foods", FoodDto[].class, theirs.toArray(new FoodDto[0]), FoodDto[].class);

        FoodItem mine = new FoodItem();
        mine.setName("Congee");
        mine.setBrand("Home made");
        mine.setCalorie(180);
        mine.setServingUnit("bowl");
        // Flags the food as needing a push, so the sync sends it up.
        mine.markPendingUpdate();
        FoodManager.getInstance().addMyFood(mine);
        FoodManager.getInstance().startSync(app);
        // FoodManager.startSync queued exactly one service start, and it ran until the service
        // stopped itself.
        assertEquals(1, AppTestSupport.runStartedSyncs());

        // A fresh session reloads the row, so the check sees what the service wrote rather than
        // the cached entity.
        FoodItem pushed = fresh().getFoodDao().load(mine.getId());
        assertFalse(pushed.isDirty());
        assertEquals(serverId(server.records(email, "foods"), "Congee"), pushed.getServerId());
        // Every one of the 120 foods must be present locally, so a pull that stopped after the
        // first page would fail here.
        for (int i = 0; i < 120; i++) {
            assertNotNull("food " + i, findFood("Their food " + i));
        }
        // The pull must leave the pushed food's own calorie of 180 in place.
        assertEquals(180, findFood("Congee").getCalorie());
    }

    @Test
    public void favoritesGoUpAndTheirsComeDownWithTheirFoods() throws Exception {
        AppTestSupport.signIn(email);
        FoodDto tofu = new FoodDto();
        tofu.name = "Tofu";
        tofu.brand = "";
        tofu.type = 2;
        tofu.servingUnit = "g";
        // The server assigns the food's id and returns it in the first element of the reply.
        long tofuId = rest().post("/foods", FoodDto[].class, new FoodDto[]{tofu}, FoodDto[].class).getBody()[0].id;
        FavoritesDto.FavoriteDto theirs = new FavoritesDto.FavoriteDto();
        theirs.type = 1;
        theirs.itemId = tofuId;
        rest().post("/favorites", FavoritesDto.FavoriteDto[].class, new FavoritesDto.FavoriteDto[]{theirs}, FavoritesDto.FavoriteDto[].class);

        // A food found in the search keeps its server id (1 is one of the server's public foods).
        FoodItem rice = new FoodItem();
        rice.setName("Rice");
        rice.setBrand("");
        rice.setServerId(1L);
        // Rice counts as already synced with server id 1, which the pushed favorite must carry as
        // its itemId.
        FoodManager.getInstance().markSynced(rice);
        long favoriteId = FavoriteManager.getInstance().addFavorite(rice);
        FavoriteManager.getInstance().startSync(app);
        assertEquals(1, AppTestSupport.runStartedSyncs());

        Favorite mine = fresh().getFavoriteDao().load(favoriteId);
        assertFalse(mine.isDirty());
        // Index 1, because the server's list holds the favorite posted above first and the pushed
        // one second.
        ObjectNode sent = server.records(email, "favorites").get(1);
        assertEquals(1, sent.get("itemId").asLong());
        // Adding 0 unboxes the Long to long, so assertEquals(long, long) is chosen; (long, Long)
        // would be ambiguous between the long and Object overloads.
        assertEquals(sent.get("id").asLong(), 0 + mine.getServerId());
        // The pulled favorite points at tofuId, and the food it names came down with it.
        assertNotNull(FavoriteManager.getInstance().findByItemId(tofuId));
        assertEquals("Tofu", FoodManager.getInstance().findByServerId(tofuId).getName());
    }

    @Test
    public void foodRecordsGoUpAndTheirsComeDownWithTheFeed() throws Exception {
        AppTestSupport.signIn(email);
        FoodRecord mine = new FoodRecord();
        mine.setName("Noodles");
        mine.setBrand("");
        mine.setRecordTime(System.currentTimeMillis());
        mine.setCalorie(450);
        mine.setServingSize(1);
        mine.setServingUnit("bowl");
        // Saves the record and flags it dirty, as the food record pages do.
        FoodRecordManager.getInstance().markDirty(mine);
        FoodRecordManager.getInstance().startSync(app);
        assertEquals(1, AppTestSupport.runStartedSyncs());
        FoodRecord pushed = fresh().getFoodRecordDao().load(mine.getId());
        assertFalse(pushed.isDirty());
        assertEquals(serverId(server.records(email, "foodrecords"), "Noodles"), pushed.getServerId());

        FoodRecordDto theirs = new FoodRecordDto();
        theirs.name = "Dumplings";
        theirs.brand = "";
        theirs.recordTime = System.currentTimeMillis();
        theirs.calorie = 300;
        theirs.size = 10.0;
        theirs.unit = "piece";
        theirs.mealType = 4;
        long theirId = rest().post("/foodrecords/sync", FoodRecordDto[].class, new FoodRecordDto[]{theirs}, FoodRecordDto[].class).getBody()[0].id;
        // Records of other devices come down through the logbook feed, not through the sync
        // service.
        pullFeed();
        FoodRecord pulled = FoodRecordManager.getInstance().findByServerId(theirId);
        assertEquals("Dumplings", pulled.getName());
        assertEquals(300, pulled.getCalorie());
        // A pulled record stays clean, so the next sync does not push it back.
        assertFalse(pulled.isDirty());
    }

    @Test
    public void exercisesAndTheirRecordsGoUpAndComeDown() throws Exception {
        AppTestSupport.signIn(email);
        ExerciseDto squash = new ExerciseDto();
        squash.name = "Squash";
        squash.type = 2;
        squash.decaMet = 73;
        long squashId = rest().post("/exercises", ExerciseDto[].class, new ExerciseDto[]{squash}, ExerciseDto[].class).getBody()[0].id;

        Exercise boxing = new Exercise();
        boxing.setDescription("Boxing");
        boxing.setType(2);
        boxing.setDecaMet(78);
        ExerciseManager.getInstance().saveCustom(boxing);
        // Two starts are queued here and run in this order, so the custom exercise gets its server
        // id before its record goes up.
        ExerciseManager.getInstance().startSync(app);
        ExerciseRecord record = new ExerciseRecord(boxing);
        record.setRecordTime(System.currentTimeMillis());
        record.setDuration(45);
        ExerciseRecordStore.getInstance().touch(record);
        ExerciseRecordStore.getInstance().startSync(app);
        assertEquals(2, AppTestSupport.runStartedSyncs());

        Exercise pushed = fresh().getExerciseDao().load(boxing.getId());
        assertFalse(pushed.isDirty());
        assertEquals(serverId(server.records(email, "exercises"), "Boxing"), pushed.getServerId());
        assertEquals("Squash", ExerciseManager.getInstance().findByServerId(squashId).getDescription());
        ExerciseRecord pushedRecord = fresh().getExerciseRecordDao().load(record.getId());
        assertFalse(pushedRecord.isDirty());
        // The pushed record is the only exercise record on the server, so its id sits in row 0.
        assertEquals(server.records(email, "exerciserecords").get(0).get("id").asLong(), 0 + pushedRecord.getServerId());

        ExerciseRecordDto theirs = new ExerciseRecordDto();
        // Their record refers to the server's Squash exercise by its server id.
        theirs.exercise_id = squashId;
        theirs.name = "Squash";
        theirs.recordTime = System.currentTimeMillis();
        theirs.duration = 300;
        theirs.calorie = 40;
        long theirId = rest().post("/exerciserecords/sync", ExerciseRecordDto[].class, new ExerciseRecordDto[]{theirs}, ExerciseRecordDto[].class).getBody()[0].id;
        pullFeed();
        ExerciseRecord pulled = ExerciseRecordStore.getInstance().findByServerId(theirId);
        assertEquals("Squash", pulled.getName());
        // The pulled record's exercise link holds the server id of Squash.
        assertEquals(Long.valueOf(squashId), pulled.getExerciseId());
    }

    @Test
    public void habitsAndTheirRecordsGoUpAndComeDown() throws Exception {
        AppTestSupport.signIn(email);
        String today = JulianDateUtils.toDateString(Calendar.getInstance());
        HabitItem mine = new HabitItem();
        mine.setName("Drink water");
        mine.setGoal(8);
        mine.setUnit("glasses");
        mine.setStartDate(today);
        HabitItemManager.getInstance().addHabitItem(mine);
        HabitItemManager.getInstance().startSync(app);
        HabitRecord record = new HabitRecord(mine);
        record.setDate(today);
        record.setValue(3);
        HabitRecordStore.getInstance().save(record);
        HabitRecordStore.getInstance().startSync(app);
        // One start from the habit items and one from the records, run in that order.
        assertEquals(2, AppTestSupport.runStartedSyncs());

        HabitItem pushed = fresh().getHabitItemDao().load(mine.getId());
        assertFalse(pushed.isDirty());
        assertEquals(serverId(server.records(email, "habititems"), "Drink water"), pushed.getServerId());
        ObjectNode serverRecord = server.records(email, "habitrecords").get(0);
        // The record's value 3 goes up as "count".
        assertEquals(3, serverRecord.get("count").asInt());
        // The server record links to the item by the item's server id, which the item's earlier
        // sync assigned.
        assertEquals(pushed.getServerId().longValue(), serverRecord.get("habit_item_id").asLong());
        assertFalse(fresh().getHabitRecordDao().load(record.getId()).isDirty());

        HabitItemDto stretch = new HabitItemDto();
        stretch.name = "Stretch";
        stretch.startDate = today;
        stretch.goal = 10;
        stretch.unit = "minutes";
        stretch.operator = 1;
        stretch.frequency = 0;
        long stretchId = rest().post("/habititems/sync", HabitItemDto[].class, new HabitItemDto[]{stretch}, HabitItemDto[].class).getBody()[0].id;
        HabitRecordDto done = new HabitRecordDto();
        done.habit_item_id = stretchId;
        done.date = today;
        done.count = 10;
        long doneId = rest().post("/habititems/records/sync", HabitRecordDto[].class, new HabitRecordDto[]{done}, HabitRecordDto[].class).getBody()[0].id;
        // Starts the service directly with table 101, which these assertions show pulls both habit
        // items and habit records.
        startSync(101);
        assertEquals("Stretch", HabitItemManager.getInstance().findByServerId(stretchId).getName());
        // Read from the rows: the session's cached copy does not see the link that SQL filled in.
        HabitRecord pulled = fresh().getHabitRecordDao().queryBuilder()
                .where(com.elvirix.genie.dao.HabitRecordDao.Properties.ServerId.eq(doneId)).unique();
        assertEquals(10, pulled.getValue());
        // The pulled record is linked to the local id of the pulled Stretch item.
        assertEquals(HabitItemManager.getInstance().findByServerId(stretchId).getId(), pulled.getHabitItemLocalId());
    }

    @Test
    public void diariesAndMeasurementsGoUpAndComeDown() throws Exception {
        AppTestSupport.signIn(email);
        Calendar day = Calendar.getInstance();
        String today = JulianDateUtils.toDateString(day);
        // Their rows go on yesterday, so they do not meet today's pushed diary and measurement.
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = JulianDateUtils.toDateString(day);
        Diary diary = new Diary();
        diary.setRecordDate(today);
        diary.setEmotion(3);
        diary.setNote("Good day");
        DiaryRepository.getInstance().markDirty(diary);
        DiaryRepository.getInstance().startSync(app);
        Measurement weight = new Measurement();
        weight.setRecordDate(today);
        weight.setWeight(61.5);
        MeasurementStore.getInstance().saveDirty(weight);
        MeasurementStore.getInstance().startSync(app);
        assertEquals(2, AppTestSupport.runStartedSyncs());

        assertFalse(fresh().getDiaryDao().load(diary.getId()).isDirty());
        // The diary's note is sent as "content".
        assertEquals("Good day", server.records(email, "diaries").get(0).get("content").asText());
        assertEquals(server.records(email, "diaries").get(0).get("id").asLong(), 0 + fresh().getDiaryDao().load(diary.getId()).getServerId());
        assertFalse(fresh().getMeasurementDao().load(weight.getId()).isDirty());
        assertEquals(61.5, server.records(email, "measurements").get(0).get("weight").asDouble(), 0.001);

        DiaryDto tired = new DiaryDto();
        tired.recordDate = yesterday;
        tired.emotion = 5;
        tired.content = "Tired";
        rest().post("/diaries/sync", DiaryDto[].class, new DiaryDto[]{tired}, DiaryDto[].class);
        MeasurementDto heavier = new MeasurementDto();
        heavier.recordDate = yesterday;
        heavier.weight = 62.0;
        rest().post("/measurements/sync", MeasurementDto[].class, new MeasurementDto[]{heavier}, MeasurementDto[].class);
        // Table 101 again, this time pulling the diaries and measurements posted above.
        startSync(101);
        assertEquals("Tired", DiaryRepository.getInstance().findByDate(yesterday).getNote());
        assertEquals(Double.valueOf(62.0), MeasurementStore.getInstance().findByDate(yesterday).getWeight());
    }

    @Test
    public void deletionsGoUpAndTheirsComeDown() throws Exception {
        AppTestSupport.signIn(email);
        FoodRecord mine = new FoodRecord();
        mine.setName("Cake");
        mine.setBrand("");
        mine.setRecordTime(System.currentTimeMillis());
        FoodRecord theirs = new FoodRecord();
        theirs.setName("Cookie");
        theirs.setBrand("");
        theirs.setRecordTime(System.currentTimeMillis());
        FoodRecordManager.getInstance().markDirty(mine);
        FoodRecordManager.getInstance().markDirty(theirs);
        FoodRecordManager.getInstance().startSync(app);
        Diary diary = new Diary();
        diary.setRecordDate(JulianDateUtils.toDateString(Calendar.getInstance()));
        diary.setNote("Good day");
        DiaryRepository.getInstance().markDirty(diary);
        DiaryRepository.getInstance().startSync(app);
        // Pushes both food records and the diary so they get server ids; the number of runs is not
        // checked here.
        AppTestSupport.runStartedSyncs();
        long cookieId = serverId(server.records(email, "foodrecords"), "Cookie");

        DeletedDto deleted = new DeletedDto();
        // Two deletion entries, as another device would post them: one for the pushed Cookie
        // record and one for the pushed diary, each by its server id.
        deleted.table = 2;
        deleted.itemId = cookieId;
        DeletedDto deletedDiary = new DeletedDto();
        deletedDiary.table = 7;
        deletedDiary.itemId = fresh().getDiaryDao().load(diary.getId()).getServerId();
        rest().post("/deleteds", DeletedDto[].class, new DeletedDto[]{deleted, deletedDiary}, DeletedDto[].class);
        // The delete confirmation of the food detail page.
        FoodRecordManager.getInstance().deleteRecord(fresh().getFoodRecordDao().load(mine.getId()));
        // This one sync must both push the local deletion of Cake and apply the server's deletions
        // of Cookie and the diary.
        DeletedRepository.getInstance().startSync(app);
        assertEquals(1, AppTestSupport.runStartedSyncs());

        // No food record of this user is left on the server.
        assertTrue(server.records(email, "foodrecords").isEmpty());
        // The local queue of deletions is emptied once they are pushed.
        assertTrue(DeletedRepository.getInstance().getDeletedRecords().isEmpty());
        assertNull(FoodRecordManager.getInstance().findByServerId(cookieId));
        assertNull(fresh().getDiaryDao().load(diary.getId()));
    }

    @Test
    public void chatsGoUpAndTheExpertsComeDown() throws Exception {
        AppTestSupport.signIn(email);
        // An expert message is already on the server before the user's question goes up.
        server.addChat(email, 7, "Coach", "Drink more water");
        // As the advice screen's send button stores a message.
        UserChat question = new UserChat();
        question.setContent("Is rice ok?");
        question.setTimestamp(System.currentTimeMillis());
        question.setName("Tester");
        question.setRead(true);
        // Stores the question as waiting to be sent, as the advice screen does.
        UserChatCache.getInstance().markPendingSend(question);
        UserChatCache.getInstance().startSync(app);
        assertEquals(1, AppTestSupport.runStartedSyncs());

        // The server holds the expert's message and the pushed question.
        assertEquals(2, server.records(email, "chats").size());
        assertTrue(UserChatCache.getInstance().findDirty().isEmpty());
        List<UserChat> all = UserChatCache.getInstance().listAllOrdered();
        assertEquals(2, all.size());
        // The local list is ordered with the expert's message first.
        assertEquals("Drink more water", all.get(0).getContent());
        assertEquals("Is rice ok?", all.get(1).getContent());
        // The local question takes the sentTime the server stored for it.
        assertEquals(server.records(email, "chats").get(1).get("sentTime").asLong(), 0 + all.get(1).getSentTime());
    }

    @Test
    public void assignmentsComeDownAndTheirTicksGoUp() throws Exception {
        AppTestSupport.signIn(email);
        ObjectNode assignment = new ObjectMapper().createObjectNode();
        // The assignment starts on the current week's start day, so it is this week's assignment.
        assignment.put("startDate", JulianDateUtils.toDateString(JulianDateUtils.copyToWeekStart(Calendar.getInstance())));
        assignment.put("expertId", 7);
        assignment.put("info", "Walk more this week");
        assignment.put("expertName", "Coach");
        assignment.put("expertAvatar", "");
        assignment.putArray("items").addObject().put("name", "Walk 30 minutes").put("frequency", 1).put("goal", 5).put("type", 1);
        server.addAssignment(email, assignment);
        AssignmentManager.getInstance().startSync(app);
        // AssignmentManager's sync pulls the assignment and its single item.
        assertEquals(1, AppTestSupport.runStartedSyncs());

        AssignmentItem walk = fresh().getAssignmentItemDao().loadAll().get(0);
        assertEquals("Walk 30 minutes", walk.getName());
        // One tick on day 0 makes the item dirty for the push below.
        walk.setCountDay0(1);
        AssignmentItemManager.getInstance().markDirty(walk);
        AssignmentItemManager.getInstance().startSync(app);
        assertEquals(1, AppTestSupport.runStartedSyncs());
        // The tick arrives on the server as count0 of the assignment's first item.
        assertEquals(1, server.records(email, "assignments").get(0).get("items").get(0).get("count0").asInt());
        assertTrue(AssignmentItemManager.getInstance().listDirty().isEmpty());
    }

    @Test
    public void settingsAndProfileGoUpAndTheServersSettingsComeDown() throws Exception {
        AppTestSupport.signIn(email);
        UserSettingStore settings = ProfileStore.getSettings(app);
        settings.setName("Mei");
        // Setting the name queues a sync by itself; no explicit startSync is needed.
        assertEquals(1, AppTestSupport.runStartedSyncs());
        assertEquals("Mei", server.settings(email).get("name").asText());
        assertFalse(settings.hasLocalChanges());

        Profile profile = new Profile(62.0, null, null, null, 0, 0);
        profile.height = 165.0;
        profile.gender = 1;
        profile.birthday = "1990-05-01";
        profile.lifestyle = 1;
        profile.targetWeight = 58.0;
        profile.weeklyWeightLossGoal = 0.5;
        // As the profile screen's finish button saves it.
        ProfileStore.save(app, profile);
        ProfileStore.startSync(app);
        // ProfileStore.save and startSync together queued two service starts.
        assertEquals(2, AppTestSupport.runStartedSyncs());
        assertEquals(165.0, server.profile(email).get("height").asDouble(), 0.001);

        UserSettingDto fromPhone = new UserSettingDto();
        fromPhone.name = "Mei Lin";
        fromPhone.tel = "0912345678";
        // A minute ahead, so the server's settings are newer than the local ones.
        fromPhone.lastModified = System.currentTimeMillis() + 60000;
        // The hash is computed after the fields are set, so it covers their final values.
        fromPhone.mm3Hash = fromPhone.computeMm3Hash();
        rest().post("/user/settings", UserSettingDto.class, fromPhone, UserSettingDto.class);
        // Table 12 pulls the server's settings.
        startSync(12);
        assertEquals("Mei Lin", settings.getName());
        assertEquals("0912345678", settings.getTel());
        assertFalse(settings.hasFeatureExpert());
    }

    @Test
    public void theShopCatalogueComesDownAndAnOrderGoesUp() throws Exception {
        AppTestSupport.signIn(email);
        ShopProductCache.getInstance().startSync(app);
        assertEquals(1, AppTestSupport.runStartedSyncs());
        // The stub's catalogue has two products under parent 101.
        assertEquals(2, ShopProductCache.getInstance().findByParent(101).size());

        ShopOrderDto checkout = new ShopOrderDto();
        checkout.type = 1;
        // Product 1011 with a quantity of 2; the two strings are matched by position.
        checkout.productIds = "1011";
        checkout.productQnts = "2";
        checkout.shipName = "Mei";
        checkout.shipTel = "0912345678";
        checkout.shipAddr = "Taipei";
        checkout.payType = 1;
        // Status 100: submitted, as the checkout's shipment step marks it.
        checkout.status = 100;
        // Fills the cache's pending order for type 1 from the checkout values.
        ShopOrder order = DtoMapper.fillShopOrderEntity(checkout, ShopOrderCache.getInstance().getOrCreatePending(1));
        ShopOrderCache.getInstance().markDirty(order);
        ShopOrderCache.getInstance().startSync(app);
        assertEquals(1, AppTestSupport.runStartedSyncs());

        ObjectNode sent = server.orders(email).get(0);
        // The server stores the shipping name under "sn".
        assertEquals("Mei", sent.get("sn").asText());
        assertTrue(ShopOrderCache.getInstance().findDirty().isEmpty());
        // The local order found by the server's id "i" holds that same id.
        assertEquals(sent.get("i").asLong(), 0 + ShopOrderCache.getInstance().findByServerId(sent.get("i").asLong()).getServerId());
    }

    @Test
    public void aRejectedTokenSignsTheUserOutAndKeepsTheRecordsForLater() throws Exception {
        AppTestSupport.signIn(email);
        AppTestSupport.saveProfile("1990-01-05", 1, 170.0, 80.0, 69.4);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the syncs the home queued at start, which push the profile's weight of today.
        AppTestSupport.runStartedSyncs();
        // The profile's weight of today, pushed by the home's start sync.
        int pushed = server.records(email, "measurements").size();
        Measurement m = new Measurement();
        m.setRecordDate("2014-03-02");
        m.setWeight(61.5);
        MeasurementStore.getInstance().saveDirty(m);
        // From here on the server rejects this user's token.
        server.revokeTokens(email);

        MeasurementStore.getInstance().startSync(app);
        assertEquals(1, AppTestSupport.runStartedSyncs());

        // Nothing new reached the server.
        assertEquals(pushed, server.records(email, "measurements").size());
        // The rejected push leaves the measurement dirty, so it is kept for a later sync.
        assertTrue(fresh().getMeasurementDao().load(m.getId()).isDirty());
        assertFalse(AccountUtils.isLoggedIn(app));
        // The open home closes and the onboarding opens.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertEquals(EntryPointActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Starts the service with the given table and runs exactly that one start.
     */
    private void startSync(int table) throws InterruptedException {
        app.startService(new Intent(app, BackendSyncService.class).putExtra("table", table));
        assertEquals(1, AppTestSupport.runStartedSyncs());
    }

    /** Opens the logbook's feed session and waits for its first server page. */
    private void pullFeed() throws Exception {
        // Collects either a feed page or the error, whichever comes first.
        final List<Object> pages = new ArrayList<>();
        FetchRequest<CacheResult> feed = AuthService.getStore().fetchFeed(app, new FetchCallback<CacheResult>() {
            public void onResult(CacheResult data) { }
            public void onCacheLoaded(CacheResult data) { }
            public void onUpdated(FetchRequest<CacheResult> request, CacheResult data) { pages.add(data); }
            public void onError(Exception e) { pages.add(e); }
        });
        // Waits up to 2000 rounds of 5 ms, about 10 s, while idling the main looper where the
        // replies arrive.
        for (int i = 0; i < 2000 && pages.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Releases the feed request before asserting.
        feed.release();
        // Exactly one update must have come, and it must be a page, not an exception.
        assertTrue("feed page: " + pages, pages.size() == 1 && pages.get(0) instanceof CacheResult);
    }

    private static FoodItem findFood(String name) {
        // Queries through a fresh session by exact name; the first match or null.
        List<FoodItem> found = fresh().getFoodDao().queryBuilder()
                .where(com.elvirix.genie.dao.FoodDao.Properties.Name.eq(name)).list();
        return found.isEmpty() ? null : found.get(0);
    }

    private static Long serverId(List<ObjectNode> rows, String name) {
        for (ObjectNode row : rows) {
            // path("name") gives a missing node whose text is empty, so rows without a name are
            // skipped rather than failing.
            if (name.equals(row.path("name").asText())) return row.get("id").asLong();
        }
        throw new AssertionError(name + " is not on the server: " + rows);
    }
}

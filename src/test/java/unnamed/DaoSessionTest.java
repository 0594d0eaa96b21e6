/*
 * Exercises the generated database session against a development database. Entities are inserted
 * through their DAOs, the session cache is cleared, and the entities are read back through query
 * builders and to-many relations. One test covers a ride and its track points. The other covers
 * places in sort order, a special address found by type, and a guide with its models.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lorrilin.data.entity.GuideInfo;
import com.lorrilin.data.entity.GuideModelInfo;
import com.lorrilin.data.entity.RideRecordEntity;
import com.lorrilin.data.greendao.FrequentPlaceDao;
import com.lorrilin.data.greendao.RideRecordEntityDao;
import com.lorrilin.data.greendao.SpecialAddressDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoSessionTest {

    private DaoSession session;

    @Before
    public void open() {
        session = DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), "thinkride-test.db");
    }

    @Test
    public void aRideIsStoredWithItsTrackAndFoundByItsUserAndStatus() {
        RideRecordEntity ride = new RideRecordEntity();
        ride.setCreateTime(1700000000000L);
        ride.setStatus(1);
        ride.setUserId("u1");
        ride.setDistance(12.5);
        // Inserting fills in the ride's id, which the points below use as their ride key.
        session.getRideRecordDao().insert(ride);
        session.getRidingLocationDao().insert(new RidePoint(null, ride.getId(), 1L, 30.1, 120.2, 5f, 10L, 8f, 12.0, 1013.0));
        session.getRidingLocationDao().insert(new RidePoint(null, ride.getId(), 2L, 30.2, 120.3, 5f, 20L, 9f, 13.0, 1012.0));
        // This point is keyed to the next id, so it must stay out of the ride's track; the
        // expected size of two shows that the relation filters by key.
        session.getRidingLocationDao().insert(new RidePoint(null, ride.getId() + 1, 3L, 31.0, 121.0, 5f, 30L, 0f, 0.0, 0.0));
        // Clearing the identity scope makes the reads below come from the database rather than
        // from the objects just inserted, so the stored values and the relation are really tested.
        session.clear();

        RideRecordEntity found = session.getRideRecordDao().queryBuilder()
                .where(RideRecordEntityDao.Properties.UserId.eq("u1"), RideRecordEntityDao.Properties.Status.eq(1))
                .unique();
        assertEquals(12.5, found.getDistance(), 0);
        List<RidePoint> track = found.getLocationEntities();
        assertEquals(2, track.size());
        assertEquals(120.3, track.get(1).getLongitude(), 0);
        // unique() gives null when no row matches.
        assertNull(session.getRideRecordDao().queryBuilder().where(RideRecordEntityDao.Properties.UserId.eq("u2")).unique());
    }

    @Test
    public void placesComeInTheUsersOrderAndAGuideBringsItsModels() {
        FrequentPlace far = new FrequentPlace();
        far.setName("Lake");
        far.setSort(2);
        FrequentPlace near = new FrequentPlace();
        near.setName("Garage");
        near.setSort(1);
        session.getFrequentPlaceDao().insert(far);
        session.getFrequentPlaceDao().insert(near);
        SpecialAddress home = new SpecialAddress();
        home.setName("Home");
        home.setType(1);
        session.getSpecialAddressDao().insert(home);

        // Sorted by sort ascending, so the place inserted second, with sort 1, comes first.
        List<FrequentPlace> places = session.getFrequentPlaceDao().queryBuilder().orderAsc(FrequentPlaceDao.Properties.Sort).list();
        // getTitle is expected to return what setName stored, and getLabel below does the same for
        // the address.
        assertEquals("Garage", places.get(0).getTitle());
        assertEquals("Lake", places.get(1).getTitle());
        assertEquals("Home", session.getSpecialAddressDao().queryBuilder().where(SpecialAddressDao.Properties.Type.eq(1)).unique().getLabel());
        assertNull(session.getSpecialAddressDao().queryBuilder().where(SpecialAddressDao.Properties.Type.eq(2)).unique());

        session.getGuideInfoDao().insert(new GuideInfo(7L, "指南", "Guide"));
        session.getGuideModelInfoDao().insert(new GuideModelInfo(7L, "型号", "Model", "M7"));
        session.getGuideModelInfoDao().insert(new GuideModelInfo(8L, "其他", "Other", "X9"));
        session.clear();
        // Model 8 is keyed to another guide, so guide 7 loads only its one model.
        List<GuideModelInfo> models = session.getGuideInfoDao().load(7L).getModel();
        assertEquals(1, models.size());
        assertEquals("M7", models.get(0).getModel());
    }
}

/*
 * Loads weekly or monthly statistic summaries into the statistic cache and always answers from the
 * cache rows of that period type. A fetch sends the last sync time stored for the type, stores
 * each returned summary and rereads. The whole list comes in one request, so there is never a next
 * page.
 */
package unnamed;

import com.elvirix.genie.domain.FetchRequestDto;
import com.elvirix.genie.domain.MeasurementDto;

import java.util.List;

import org.springframework.http.ResponseEntity;

public class MeasurementSession extends FetchRequest<List<StatisticRecord>> {
    private final int period;
    private final String path;

    MeasurementSession(int period, RestClient api, FetchCallback<List<StatisticRecord>> callback) {
        super(api, callback);
        this.period = period;
        // Period 2 selects the monthly path and any other value, such as 1, the weekly one; the
        // period is still used as the stored type.
        path = period == 2 ? "/measurements/monthly" : "/measurements/weekly";
        attach(StatisticCache.getInstance());
    }

    @Override
    List<StatisticRecord> loadCached() {
        return getCached();
    }

    @Override
    List<StatisticRecord> fetchRemote() {
        return fetchRemote2();
    }

    List<StatisticRecord> getCached() {
        return StatisticCache.getInstance().findByType(period);
    }

    List<StatisticRecord> fetchRemote2() {
        FetchRequestDto feedRequest = new FetchRequestDto();
        feedRequest.lastSyncTime = StatisticCache.getInstance().findLastSyncTimeByType(period);
        ResponseEntity<MeasurementDto[]> response =
                getApi().post(path, FetchRequestDto.class, feedRequest, MeasurementDto[].class);
        MeasurementDto[] dtos = response.getBody();
        StatisticCache cache = StatisticCache.getInstance();
        onFetchStart();
        for (MeasurementDto dto : dtos) {
            // Matched by record date and period, so a date already cached is filled into its
            // existing row.
            StatisticRecord measurement = cache.findByDateAndType(dto.recordDate, period);
            measurement = DtoMapper.fillMeasurementSummaryEntity(dto, measurement);
            // Set after filling so the row always carries this session's period.
            measurement.setType(period);
            cache.save(measurement);
        }
        onFetchEnd();
        return getCached();
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}

/*
 * Stores user settings in the "settings" SharedPreferences file and syncs them through
 * SyncedRepository as table 12. Each setter writes one key and, unless a remote update is being
 * applied, starts a sync when the stored values no longer match the stored mm3 hash. loadSettings
 * rebuilds the cached DTO from preferences and is the base for hasLocalChanges and toSyncDto.
 * applyRemote writes a server DTO through the same setters with syncing suppressed, then stores
 * the server's hash so the result does not count as a local change.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvirix.genie.domain.UserSettingDto;

import java.util.BitSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class UserSettingStore extends SyncedRepository<UserSettingDto> {
	
	/**
	 * Reused and refilled by each loadSettings call; applyRemote resets it to null.
	 */
	private UserSettingDto dto;
	/**
	 * Set during applyRemote so the setters it calls skip syncIfChanged.
	 */
	private AtomicBoolean updating = new AtomicBoolean(false);
	private Context context;
	
	UserSettingStore(final Context context) {
		this.context = context;
	}
	
	private synchronized UserSettingDto loadSettings() {
		if (this.dto == null) this.dto = new UserSettingDto();
		final SharedPreferences prefs = getPreferences();
		this.dto.background = prefs.getString("background", null);
		// Quotes and the expiry are assigned only when stored, so earlier values on the reused DTO
		// stay when the keys are absent.
		if (prefs.contains("quotes")) this.dto.quotes = prefs.getLong("quotes", 0b11L);
		this.dto.email = prefs.getString("em", null);
		this.dto.name = prefs.getString("na", null);
		this.dto.tel = prefs.getString("te", null);
		this.dto.addr = prefs.getString("ad", null);
		if (prefs.contains("fte")) this.dto.featureExpertExpire = prefs.getLong("fte", 0);
		this.dto.lastModified = prefs.getLong("lm", 0);
		this.dto.mm3Hash = prefs.getString("mhs", null);
		// migrate from the old hash to the mm3 hash
		if (this.dto.mm3Hash == null && this.dto.computeLegacyHash().equals(prefs.getString("hs", null))) {
			this.dto.mm3Hash = this.dto.computeMm3Hash();
			prefs.edit().putString("mhs", this.dto.mm3Hash).apply();
		}
		return this.dto;
	}
	
	public String getBackground() {
		final String bg = getPreferences().getString("background", null);
		return (bg == null) ? AppConfig.defaultBackground : bg;
	}
	
	public void setBackground(final String values) {
		getEditor().putString("background", values).apply();
		// apply updates the in-memory preferences at once, so the hash check in syncIfChanged sees
		// the new value.
		if (!this.updating.get()) syncIfChanged();
	}
	
	public BitSet getQuotes() {
		return NumberUtils.toBitSet(getPreferences().getLong("quotes", 0b11L));
	}
	
	public void setQuotes(final BitSet values) {
		setQuotesRaw(NumberUtils.fromBitSet(values));
	}
	
	public void setQuotesRaw(final Long values) {
		// Null removes the key, so getQuotes falls back to 0b11.
		if (values == null) {
			getEditor().remove("quotes").apply();
		} else {
			getEditor().putLong("quotes", values).apply();
		}
		if (!this.updating.get()) syncIfChanged();
	}
	
	public String getEmail() {
		return getPreferences().getString("em", null);
	}
	
	public void setEmail(final String values) {
		getEditor().putString("em", values).apply();
		if (!this.updating.get()) syncIfChanged();
	}
	
	public String getName() {
		return getPreferences().getString("na", null);
	}
	
	public void setName(final String values) {
		getEditor().putString("na", values).apply();
		if (!this.updating.get()) syncIfChanged();
	}
	
	public String getTel() {
		return getPreferences().getString("te", null);
	}
	
	public void setTel(final String values) {
		getEditor().putString("te", values).apply();
		if (!this.updating.get()) syncIfChanged();
	}
	
	public String getAddr() {
		return getPreferences().getString("ad", null);
	}
	
	public void setAddr(final String values) {
		getEditor().putString("ad", values).apply();
		if (!this.updating.get()) syncIfChanged();
	}
	
	public boolean hasFeatureExpert() {
		long t = getPreferences().getLong("fte", 0L);
		// The value is an expiry time in milliseconds; 0 means none, and a past time means
		// expired.
		return t != 0L && t > System.currentTimeMillis();
	}
	
	public boolean hasLocalChanges() {
		final UserSettingDto temp = loadSettings();
		// A missing stored hash always counts as a change, since equals(null) is false.
		return !temp.computeMm3Hash().equals(temp.mm3Hash);
	}
	
	public UserSettingDto toSyncDto() {
		final UserSettingDto dto = new UserSettingDto();
		// hasLocalChanges also loads this.dto, so the reads below never see null; content fields
		// are sent only when changed, the hash and lastModified always.
		if (hasLocalChanges()) {
			dto.background = this.dto.background;
			dto.quotes = this.dto.quotes;
			dto.email = this.dto.email;
			dto.name = this.dto.name;
			dto.tel = this.dto.tel;
			dto.addr = this.dto.addr;
		}
		dto.mm3Hash = this.dto.computeMm3Hash();
		dto.lastModified = this.dto.lastModified;
		return dto;
	}
	
	public void syncIfChanged() {
		if (hasLocalChanges()) startSync(this.context);
	}
	
	public synchronized void applyRemote(final UserSettingDto remoteDto) {
		final SharedPreferences.Editor editor = getEditor();
		// A null remote hash, or one equal to the local hash, leaves local settings untouched.
		if (remoteDto.mm3Hash != null && !remoteDto.mm3Hash.equals(loadSettings().mm3Hash)) {
			// compareAndSet lets only one caller apply the remote values while updating is true.
			if (this.updating.compareAndSet(false, true)) {
				setBackground(remoteDto.background);
				setQuotesRaw(remoteDto.quotes);
				setEmail(remoteDto.email);
				setName(remoteDto.name);
				setTel(remoteDto.tel);
				setAddr(remoteDto.addr);
				if (remoteDto.featureExpertExpire == null) {
					editor.remove("fte");
				} else {
					editor.putLong("fte", remoteDto.featureExpertExpire);
				}
				// Storing the remote hash last makes the stored values and hash agree again, so no
				// sync follows.
				editor.putLong("lm", remoteDto.lastModified).putString("mhs", remoteDto.mm3Hash).apply();
				// Clearing the cache makes the next loadSettings start from a fresh DTO.
				this.dto = null;
				this.updating.set(false);
				
				notifyChanged();
			}
		}
	}
	
	private SharedPreferences getPreferences() {
		return this.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}
	
	private SharedPreferences.Editor getEditor() {
		return getPreferences().edit();
	}
	
	@Override
	public int getTableId() {
		return 12;
	}
}

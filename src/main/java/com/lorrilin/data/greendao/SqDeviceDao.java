/*
 * Maps SqDevice objects to and from rows of the SQ_DEVICE SQLite table through greenDAO. The
 * Properties constants give each stored field an ordinal, a Java type and a column name.
 * createTable and dropTable manage the schema, the two bindValues overloads copy an entity into a
 * statement, and the readEntity methods rebuild or refill an entity from a cursor row. Writing
 * uses statement slot ordinal + 1 and reading uses cursor column offset + ordinal, so one ordinal
 * ties together a Properties entry, a CREATE TABLE column, a bind slot and a read position. After
 * an insert, updateKeyAfterInsert writes the new row id into the entity, and getKey and hasKey
 * report it from there.
 */
package com.lorrilin.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.AddressHistoryDataSource;
import unnamed.DaoSession;
import unnamed.SqDevice;

/**
 * DAO for table "SQ_DEVICE".
 */
public class SqDeviceDao extends AddressHistoryDataSource<SqDevice, Long> {

    /**
     * The same table name also appears as a quoted literal inside the SQL built by createTable and
     * dropTable, so renaming the table means changing all three places together.
     */
    public static final String TABLENAME = "SQ_DEVICE";

    /**
     * Properties of entity SqDevice, one per column of table SQ_DEVICE.
     */
    public static class Properties {
        /**
         * greenDAO Property arguments are, in order, the ordinal, the Java type, the entity
         * property name, the primary-key flag and the column name. Id is the only entry here with
         * the key flag set. Its ordinal 0 is the cursor position that readKey and readEntity read
         * the key from, and it maps to bind slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Worked mapping for an ordinary column: ordinal 1 becomes bind slot 2 in both bindValues
         * overloads, and cursor column offset + 1 in both readEntity methods. With offset 0 the
         * name therefore comes from cursor column 1. Each later entry follows the same plus-one
         * rule for binding.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Model = new Property(2, String.class, "model", false, "MODEL");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property PositionCover = new Property(4, String.class, "positionCover", false, "POSITION_COVER");
        /**
         * MAC is declared TEXT UNIQUE in createTable. Its value is bound from getMacOrEmpty, and
         * an empty string is left unbound, so it is stored as NULL rather than as an empty text
         * value.
         */
        public final static Property Mac = new Property(5, String.class, "mac", false, "MAC");
        public final static Property WifiMac = new Property(6, String.class, "wifiMac", false, "WIFI_MAC");
        public final static Property Wifi = new Property(7, String.class, "wifi", false, "WIFI");
        public final static Property WifiPass = new Property(8, String.class, "wifiPass", false, "WIFI_PASS");
        public final static Property Uc = new Property(9, String.class, "uc", false, "UC");
        public final static Property Ve = new Property(10, String.class, "ve", false, "VE");
        public final static Property Mo = new Property(11, String.class, "mo", false, "MO");
        public final static Property Da = new Property(12, String.class, "da", false, "DA");
        public final static Property Pl = new Property(13, String.class, "pl", false, "PL");
        public final static Property Xv = new Property(14, String.class, "xv", false, "XV");
        public final static Property Tv = new Property(15, String.class, "tv", false, "TV");
        public final static Property Sv = new Property(16, String.class, "sv", false, "SV");
        public final static Property Ov = new Property(17, String.class, "ov", false, "OV");
        /**
         * First primitive-typed entry. Like the other int, long and boolean entries, it maps to an
         * INTEGER NOT NULL column, is bound on every write without a null check, and is read back
         * with no isNull test.
         */
        public final static Property Screen_info = new Property(18, int.class, "screen_info", false, "SCREEN_INFO");
        public final static Property Ota = new Property(19, int.class, "ota", false, "OTA");
        public final static Property Bt_set = new Property(20, int.class, "bt_set", false, "BT_SET");
        public final static Property Bt_set_lang = new Property(21, int.class, "bt_set_lang", false, "BT_SET_LANG");
        public final static Property Bt_set_uint = new Property(22, int.class, "bt_set_uint", false, "BT_SET_UINT");
        public final static Property Transmission = new Property(23, int.class, "transmission", false, "TRANSMISSION");
        public final static Property Dvr = new Property(24, int.class, "dvr", false, "DVR");
        public final static Property Form = new Property(25, int.class, "form", false, "FORM");
        /**
         * UNI_CODE is the second column declared UNIQUE. A null uniCode leaves its slot unbound,
         * which stores NULL, and SQLite does not treat NULLs as equal under UNIQUE, so any number
         * of rows may lack a code.
         */
        public final static Property UniCode = new Property(26, String.class, "uniCode", false, "UNI_CODE");
        public final static Property AutoConnect = new Property(27, int.class, "autoConnect", false, "AUTO_CONNECT");
        public final static Property Tuc = new Property(28, String.class, "tuc", false, "TUC");
        public final static Property Cv = new Property(29, String.class, "cv", false, "CV");
        /**
         * Declared long rather than int. It is bound with bindLong from getDatetime and read back
         * with getLong, so values beyond the int range survive the round trip.
         */
        public final static Property Datetime = new Property(30, long.class, "datetime", false, "DATETIME");
        public final static Property SysVersion = new Property(31, String.class, "sysVersion", false, "SYS_VERSION");
        public final static Property FasysVersion = new Property(32, String.class, "fasysVersion", false, "FASYS_VERSION");
        public final static Property McuVersion = new Property(33, String.class, "mcuVersion", false, "MCU_VERSION");
        public final static Property Insidenaviversion = new Property(34, String.class, "insidenaviversion", false, "INSIDENAVIVERSION");
        public final static Property Fainsidenaviversion = new Property(35, String.class, "fainsidenaviversion", false, "FAINSIDENAVIVERSION");
        public final static Property Btversion = new Property(36, String.class, "btversion", false, "BTVERSION");
        public final static Property Themeversion = new Property(37, String.class, "themeversion", false, "THEMEVERSION");
        public final static Property Type = new Property(38, int.class, "type", false, "TYPE");
        /**
         * Boolean entries are stored in INTEGER columns as 1 or 0 and turned back into booleans by
         * testing the stored number against zero when read.
         */
        public final static Property UpdateAttention = new Property(39, boolean.class, "updateAttention", false, "UPDATE_ATTENTION");
        public final static Property TaskFresh = new Property(40, boolean.class, "taskFresh", false, "TASK_FRESH");
        public final static Property Task = new Property(41, String.class, "task", false, "TASK");
        public final static Property UpResult = new Property(42, int.class, "upResult", false, "UP_RESULT");
        public final static Property ExistFileName = new Property(43, String.class, "existFileName", false, "EXIST_FILE_NAME");
        public final static Property ExistFileSize = new Property(44, int.class, "existFileSize", false, "EXIST_FILE_SIZE");
        public final static Property Td_file = new Property(45, String.class, "td_file", false, "TD_FILE");
        public final static Property Td_md5 = new Property(46, String.class, "td_md5", false, "TD_MD5");
        public final static Property Td_filesize = new Property(47, long.class, "td_filesize", false, "TD_FILESIZE");
        public final static Property Td_file_name = new Property(48, String.class, "td_file_name", false, "TD_FILE_NAME");
        public final static Property Ini_file = new Property(49, String.class, "ini_file", false, "INI_FILE");
        public final static Property Ini_md5 = new Property(50, String.class, "ini_md5", false, "INI_MD5");
        public final static Property Ini_filesize = new Property(51, long.class, "ini_filesize", false, "INI_FILESIZE");
        public final static Property Ini_file_name = new Property(52, String.class, "ini_file_name", false, "INI_FILE_NAME");
        public final static Property EndVersion = new Property(53, String.class, "endVersion", false, "END_VERSION");
        public final static Property HasUpdate = new Property(54, int.class, "hasUpdate", false, "HAS_UPDATE");
        public final static Property UpdateMessage = new Property(55, String.class, "updateMessage", false, "UPDATE_MESSAGE");
        public final static Property UpdateImportantNotice = new Property(56, String.class, "updateImportantNotice", false, "UPDATE_IMPORTANT_NOTICE");
        public final static Property UpdateEstimatedTime = new Property(57, String.class, "updateEstimatedTime", false, "UPDATE_ESTIMATED_TIME");
        public final static Property Version = new Property(58, String.class, "version", false, "VERSION");
        public final static Property DiskSpace = new Property(59, long.class, "diskSpace", false, "DISK_SPACE");
        public final static Property OtaErrorCode = new Property(60, int.class, "otaErrorCode", false, "OTA_ERROR_CODE");
        public final static Property LastSendType = new Property(61, int.class, "lastSendType", false, "LAST_SEND_TYPE");
        public final static Property Updating = new Property(62, boolean.class, "updating", false, "UPDATING");
        public final static Property EndVersionFileSize = new Property(63, long.class, "endVersionFileSize", false, "END_VERSION_FILE_SIZE");
        public final static Property BindTip = new Property(64, int.class, "bindTip", false, "BIND_TIP");
        public final static Property ActivationStatus = new Property(65, int.class, "activationStatus", false, "ACTIVATION_STATUS");
        public final static Property TirePressureFunc = new Property(66, int.class, "tirePressureFunc", false, "TIRE_PRESSURE_FUNC");
        public final static Property InternalTirePressure = new Property(67, int.class, "internalTirePressure", false, "INTERNAL_TIRE_PRESSURE");
        public final static Property ExternalTirePressure = new Property(68, int.class, "externalTirePressure", false, "EXTERNAL_TIRE_PRESSURE");
        public final static Property Ex_tire = new Property(69, int.class, "ex_tire", false, "EX_TIRE");
        public final static Property TpConfigType = new Property(70, int.class, "tpConfigType", false, "TP_CONFIG_TYPE");
        /**
         * Iccid, like every String-typed entry, maps to a nullable TEXT column; a null field value
         * is stored as NULL and read back as null.
         */
        public final static Property Iccid = new Property(71, String.class, "iccid", false, "ICCID");
        public final static Property DeviceName = new Property(72, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property HasPairInfo = new Property(73, boolean.class, "hasPairInfo", false, "HAS_PAIR_INFO");
        public final static Property TBoxSn = new Property(74, String.class, "tBoxSn", false, "T_BOX_SN");
        public final static Property DirectConnection = new Property(75, boolean.class, "directConnection", false, "DIRECT_CONNECTION");
        public final static Property AdasMac = new Property(76, String.class, "adasMac", false, "ADAS_MAC");
        public final static Property MotorcycleType = new Property(77, int.class, "motorcycleType", false, "MOTORCYCLE_TYPE");
        public final static Property IsItCertified = new Property(78, int.class, "isItCertified", false, "IS_IT_CERTIFIED");
        public final static Property Function = new Property(79, String.class, "function", false, "FUNCTION");
        public final static Property Imei = new Property(80, String.class, "imei", false, "IMEI");
        /**
         * ConnectType, PType, EcologyType and UpgradeStatus occupy ordinals 81 to 84 and are bound
         * in one run as slots 82 to 85, all unconditionally since they are primitive.
         */
        public final static Property ConnectType = new Property(81, int.class, "connectType", false, "CONNECT_TYPE");
        public final static Property PType = new Property(82, int.class, "pType", false, "P_TYPE");
        public final static Property EcologyType = new Property(83, int.class, "ecologyType", false, "ECOLOGY_TYPE");
        public final static Property UpgradeStatus = new Property(84, int.class, "upgradeStatus", false, "UPGRADE_STATUS");
        public final static Property NameEn = new Property(85, String.class, "nameEn", false, "NAME_EN");
        public final static Property Unit = new Property(86, int.class, "unit", false, "UNIT");
        public final static Property ModeEffectType = new Property(87, int.class, "modeEffectType", false, "MODE_EFFECT_TYPE");
        public final static Property VendorCover = new Property(88, String.class, "vendorCover", false, "VENDOR_COVER");
        public final static Property CarCover = new Property(89, String.class, "carCover", false, "CAR_COVER");
        public final static Property UseScene = new Property(90, int.class, "useScene", false, "USE_SCENE");
        public final static Property UseSceneKey = new Property(91, String.class, "useSceneKey", false, "USE_SCENE_KEY");
        public final static Property FlashVer = new Property(92, int.class, "flashVer", false, "FLASH_VER");
        public final static Property Size = new Property(93, String.class, "size", false, "SIZE");
        public final static Property CustomPlayStatus = new Property(94, int.class, "customPlayStatus", false, "CUSTOM_PLAY_STATUS");
        /**
         * Ordinals 95 to 99 are written from getScreenType, getCameraNum, getModuleType,
         * getDiskSpaceStamp and getSceneType, and read back through setScreenType, setCameraNum,
         * setModuleType, setDiskSpaceStamp and setSceneType. Those are the entity accessors to
         * look at when tracing these five columns.
         */
        public final static Property BluetoothUseTime = new Property(95, int.class, "bluetoothUseTime", false, "BLUETOOTH_USE_TIME");
        public final static Property WifiUseTime = new Property(96, int.class, "wifiUseTime", false, "WIFI_USE_TIME");
        public final static Property JudgeAutoPowerOff = new Property(97, int.class, "judgeAutoPowerOff", false, "JUDGE_AUTO_POWER_OFF");
        public final static Property DiskSpaceTheme = new Property(98, long.class, "diskSpaceTheme", false, "DISK_SPACE_THEME");
        /**
         * Highest ordinal, 99, which becomes bind slot 100 and cursor column offset + 99; the
         * table has 100 columns in all.
         */
        public final static Property BleConnectMode = new Property(99, int.class, "bleConnectMode", false, "BLE_CONNECT_MODE");
    }

    /**
     * Passes the config straight to AddressHistoryDataSource without a DaoSession.
     */
    public SqDeviceDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the other constructor but also hands the DaoSession to AddressHistoryDataSource.
     */
    public SqDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false the prefix is empty, so the statement is a plain CREATE TABLE
        // and SQLite reports an error if SQ_DEVICE already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in ordinal order 0 to 99, and each trailing comment gives the
        // Properties ordinal and field name. _id is INTEGER PRIMARY KEY, which in SQLite makes it
        // an alias of the rowid; that is why updateKeyAfterInsert can take the insert row id as
        // the key. TEXT columns accept NULL, while each column backed by a primitive field is NOT
        // NULL. MAC and UNI_CODE are the only UNIQUE columns.
        db.execSQL("CREATE TABLE " + constraint + "\"SQ_DEVICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MODEL\" TEXT," + // 2: model
                "\"COVER\" TEXT," + // 3: cover
                "\"POSITION_COVER\" TEXT," + // 4: positionCover
                "\"MAC\" TEXT UNIQUE ," + // 5: mac
                "\"WIFI_MAC\" TEXT," + // 6: wifiMac
                "\"WIFI\" TEXT," + // 7: wifi
                "\"WIFI_PASS\" TEXT," + // 8: wifiPass
                "\"UC\" TEXT," + // 9: uc
                "\"VE\" TEXT," + // 10: ve
                "\"MO\" TEXT," + // 11: mo
                "\"DA\" TEXT," + // 12: da
                "\"PL\" TEXT," + // 13: pl
                "\"XV\" TEXT," + // 14: xv
                "\"TV\" TEXT," + // 15: tv
                "\"SV\" TEXT," + // 16: sv
                "\"OV\" TEXT," + // 17: ov
                "\"SCREEN_INFO\" INTEGER NOT NULL ," + // 18: screen_info
                "\"OTA\" INTEGER NOT NULL ," + // 19: ota
                "\"BT_SET\" INTEGER NOT NULL ," + // 20: bt_set
                "\"BT_SET_LANG\" INTEGER NOT NULL ," + // 21: bt_set_lang
                "\"BT_SET_UINT\" INTEGER NOT NULL ," + // 22: bt_set_uint
                "\"TRANSMISSION\" INTEGER NOT NULL ," + // 23: transmission
                "\"DVR\" INTEGER NOT NULL ," + // 24: dvr
                "\"FORM\" INTEGER NOT NULL ," + // 25: form
                "\"UNI_CODE\" TEXT UNIQUE ," + // 26: uniCode
                "\"AUTO_CONNECT\" INTEGER NOT NULL ," + // 27: autoConnect
                "\"TUC\" TEXT," + // 28: tuc
                "\"CV\" TEXT," + // 29: cv
                "\"DATETIME\" INTEGER NOT NULL ," + // 30: datetime
                "\"SYS_VERSION\" TEXT," + // 31: sysVersion
                "\"FASYS_VERSION\" TEXT," + // 32: fasysVersion
                "\"MCU_VERSION\" TEXT," + // 33: mcuVersion
                "\"INSIDENAVIVERSION\" TEXT," + // 34: insidenaviversion
                "\"FAINSIDENAVIVERSION\" TEXT," + // 35: fainsidenaviversion
                "\"BTVERSION\" TEXT," + // 36: btversion
                "\"THEMEVERSION\" TEXT," + // 37: themeversion
                "\"TYPE\" INTEGER NOT NULL ," + // 38: type
                "\"UPDATE_ATTENTION\" INTEGER NOT NULL ," + // 39: updateAttention
                "\"TASK_FRESH\" INTEGER NOT NULL ," + // 40: taskFresh
                "\"TASK\" TEXT," + // 41: task
                "\"UP_RESULT\" INTEGER NOT NULL ," + // 42: upResult
                "\"EXIST_FILE_NAME\" TEXT," + // 43: existFileName
                "\"EXIST_FILE_SIZE\" INTEGER NOT NULL ," + // 44: existFileSize
                "\"TD_FILE\" TEXT," + // 45: td_file
                "\"TD_MD5\" TEXT," + // 46: td_md5
                "\"TD_FILESIZE\" INTEGER NOT NULL ," + // 47: td_filesize
                "\"TD_FILE_NAME\" TEXT," + // 48: td_file_name
                "\"INI_FILE\" TEXT," + // 49: ini_file
                "\"INI_MD5\" TEXT," + // 50: ini_md5
                "\"INI_FILESIZE\" INTEGER NOT NULL ," + // 51: ini_filesize
                "\"INI_FILE_NAME\" TEXT," + // 52: ini_file_name
                "\"END_VERSION\" TEXT," + // 53: endVersion
                "\"HAS_UPDATE\" INTEGER NOT NULL ," + // 54: hasUpdate
                "\"UPDATE_MESSAGE\" TEXT," + // 55: updateMessage
                "\"UPDATE_IMPORTANT_NOTICE\" TEXT," + // 56: updateImportantNotice
                "\"UPDATE_ESTIMATED_TIME\" TEXT," + // 57: updateEstimatedTime
                "\"VERSION\" TEXT," + // 58: version
                "\"DISK_SPACE\" INTEGER NOT NULL ," + // 59: diskSpace
                "\"OTA_ERROR_CODE\" INTEGER NOT NULL ," + // 60: otaErrorCode
                "\"LAST_SEND_TYPE\" INTEGER NOT NULL ," + // 61: lastSendType
                "\"UPDATING\" INTEGER NOT NULL ," + // 62: updating
                "\"END_VERSION_FILE_SIZE\" INTEGER NOT NULL ," + // 63: endVersionFileSize
                "\"BIND_TIP\" INTEGER NOT NULL ," + // 64: bindTip
                "\"ACTIVATION_STATUS\" INTEGER NOT NULL ," + // 65: activationStatus
                "\"TIRE_PRESSURE_FUNC\" INTEGER NOT NULL ," + // 66: tirePressureFunc
                "\"INTERNAL_TIRE_PRESSURE\" INTEGER NOT NULL ," + // 67: internalTirePressure
                "\"EXTERNAL_TIRE_PRESSURE\" INTEGER NOT NULL ," + // 68: externalTirePressure
                "\"EX_TIRE\" INTEGER NOT NULL ," + // 69: ex_tire
                "\"TP_CONFIG_TYPE\" INTEGER NOT NULL ," + // 70: tpConfigType
                "\"ICCID\" TEXT," + // 71: iccid
                "\"DEVICE_NAME\" TEXT," + // 72: deviceName
                "\"HAS_PAIR_INFO\" INTEGER NOT NULL ," + // 73: hasPairInfo
                "\"T_BOX_SN\" TEXT," + // 74: tBoxSn
                "\"DIRECT_CONNECTION\" INTEGER NOT NULL ," + // 75: directConnection
                "\"ADAS_MAC\" TEXT," + // 76: adasMac
                "\"MOTORCYCLE_TYPE\" INTEGER NOT NULL ," + // 77: motorcycleType
                "\"IS_IT_CERTIFIED\" INTEGER NOT NULL ," + // 78: isItCertified
                "\"FUNCTION\" TEXT," + // 79: function
                "\"IMEI\" TEXT," + // 80: imei
                "\"CONNECT_TYPE\" INTEGER NOT NULL ," + // 81: connectType
                "\"P_TYPE\" INTEGER NOT NULL ," + // 82: pType
                "\"ECOLOGY_TYPE\" INTEGER NOT NULL ," + // 83: ecologyType
                "\"UPGRADE_STATUS\" INTEGER NOT NULL ," + // 84: upgradeStatus
                "\"NAME_EN\" TEXT," + // 85: nameEn
                "\"UNIT\" INTEGER NOT NULL ," + // 86: unit
                "\"MODE_EFFECT_TYPE\" INTEGER NOT NULL ," + // 87: modeEffectType
                "\"VENDOR_COVER\" TEXT," + // 88: vendorCover
                "\"CAR_COVER\" TEXT," + // 89: carCover
                "\"USE_SCENE\" INTEGER NOT NULL ," + // 90: useScene
                "\"USE_SCENE_KEY\" TEXT," + // 91: useSceneKey
                "\"FLASH_VER\" INTEGER NOT NULL ," + // 92: flashVer
                "\"SIZE\" TEXT," + // 93: size
                "\"CUSTOM_PLAY_STATUS\" INTEGER NOT NULL ," + // 94: customPlayStatus
                "\"BLUETOOTH_USE_TIME\" INTEGER NOT NULL ," + // 95: bluetoothUseTime
                "\"WIFI_USE_TIME\" INTEGER NOT NULL ," + // 96: wifiUseTime
                "\"JUDGE_AUTO_POWER_OFF\" INTEGER NOT NULL ," + // 97: judgeAutoPowerOff
                "\"DISK_SPACE_THEME\" INTEGER NOT NULL ," + // 98: diskSpaceTheme
                "\"BLE_CONNECT_MODE\" INTEGER NOT NULL );"); // 99: bleConnectMode
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement is a plain DROP TABLE, so SQLite reports an error if
        // the table does not exist; with true, a missing table is silently accepted.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SQ_DEVICE\"";
        // Dropping removes every stored device row along with the schema; callers that only want
        // to clear data lose nothing more, but the table has to be created again before any
        // further reads or writes.
        db.execSQL(sql);
    }

    /**
     * Copies all 100 column values of one entity into a greenDAO DatabaseStatement, using slot
     * ordinal + 1 for each. TEXT values are bound only when non-null; primitive and boolean values
     * are always bound, which keeps the NOT NULL columns filled. The SQLiteStatement overload
     * below does the same steps for the platform statement type.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SqDevice entity) {
        // Clearing comes first because null fields are skipped rather than bound. If the statement
        // object carries bindings from an earlier entity, a skipped slot would otherwise keep that
        // entity's value instead of becoming NULL.
        stmt.clearBindings();

        // A null id leaves slot 1 unbound, so it is NULL. For an INTEGER PRIMARY KEY column SQLite
        // then assigns a fresh rowid on insert. Example: a new entity with no id is inserted,
        // SQLite picks row 12, and updateKeyAfterInsert stores 12 in the entity.
        Long id = entity.getIdBoxed();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Example of the plus-one rule: name has ordinal 1, so it goes to slot 2.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // The MODEL column is written from getModelCopy, while both readEntity paths fill it back
        // through the constructor or setModel.
        String model = entity.getModelCopy();
        if (model != null) {
            stmt.bindString(3, model);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }

        String positionCover = entity.getPositionCover();
        if (positionCover != null) {
            stmt.bindString(5, positionCover);
        }

        // The emptiness test makes an empty MAC behave like a null one: the slot stays unbound, so
        // the column holds NULL. Since MAC is UNIQUE, two entities with empty MACs do not collide.
        // Reading such a row later yields null, not the empty string it was saved with.
        String mac = entity.getMacOrEmpty();
        if (mac != null && !mac.isEmpty()) {
            stmt.bindString(6, mac);
        }

        String wifiMac = entity.getWifiMac();
        if (wifiMac != null) {
            stmt.bindString(7, wifiMac);
        }

        String wifi = entity.getWifi();
        if (wifi != null) {
            stmt.bindString(8, wifi);
        }

        // The password text is bound as given into the nullable WIFI_PASS column, slot 9 for
        // ordinal 8.
        String wifiPass = entity.getWifiPass();
        if (wifiPass != null) {
            stmt.bindString(9, wifiPass);
        }

        String uc = entity.getUc();
        if (uc != null) {
            stmt.bindString(10, uc);
        }

        // The VE column (ordinal 10, slot 11) is written from getVehicleVersion and read back with
        // setVehicleVersion; the neighbouring MO, DA and PL columns use getModuleVersion,
        // getDataArea and getPlatform in the same way.
        String ve = entity.getVehicleVersion();
        if (ve != null) {
            stmt.bindString(11, ve);
        }

        String mo = entity.getModuleVersion();
        if (mo != null) {
            stmt.bindString(12, mo);
        }

        String da = entity.getDataArea();
        if (da != null) {
            stmt.bindString(13, da);
        }

        String pl = entity.getPlatform();
        if (pl != null) {
            stmt.bindString(14, pl);
        }

        String xv = entity.getXvVersion();
        if (xv != null) {
            stmt.bindString(15, xv);
        }

        String tv = entity.getTvVersion();
        if (tv != null) {
            stmt.bindString(16, tv);
        }

        String sv = entity.getSvVersion();
        if (sv != null) {
            stmt.bindString(17, sv);
        }

        String ov = entity.getOvVersion();
        if (ov != null) {
            stmt.bindString(18, ov);
        }
        // Slots 19 to 26 carry ordinals 18 to 25, the first run of int columns. They are bound
        // with no null check because int getters cannot return null, which also guarantees the NOT
        // NULL constraints on these columns are met.
        stmt.bindLong(19, entity.getScreenInfo());
        stmt.bindLong(20, entity.getOta());
        stmt.bindLong(21, entity.getBtSet());
        stmt.bindLong(22, entity.getBtSetLang());
        stmt.bindLong(23, entity.getBtSetUint());
        stmt.bindLong(24, entity.getTransmission());
        stmt.bindLong(25, entity.getDvr());
        stmt.bindLong(26, entity.getForm());

        // UNI_CODE is UNIQUE, so two entities with the same non-null code cannot both be stored; a
        // null code becomes NULL and never conflicts.
        String uniCode = entity.getUniCode();
        if (uniCode != null) {
            stmt.bindString(27, uniCode);
        }
        // autoConnect sits between two TEXT columns, so its slot 28 breaks the run of string
        // bindings; the slot still equals ordinal 27 plus one.
        stmt.bindLong(28, entity.getAutoConnect());

        String tuc = entity.getTuc();
        if (tuc != null) {
            stmt.bindString(29, tuc);
        }

        // The CV column (ordinal 29, slot 30) comes from getCvVersion, matching setCvVersion on
        // the read side.
        String cv = entity.getCvVersion();
        if (cv != null) {
            stmt.bindString(30, cv);
        }
        // datetime is a long, bound unconditionally at slot 31 for ordinal 30.
        stmt.bindLong(31, entity.getDatetime());

        String sysVersion = entity.getSysVersion();
        if (sysVersion != null) {
            stmt.bindString(32, sysVersion);
        }

        // FASYS_VERSION is bound from getFaSysVersion; the column name and the accessor name
        // differ only in capitalisation.
        String fasysVersion = entity.getFaSysVersion();
        if (fasysVersion != null) {
            stmt.bindString(33, fasysVersion);
        }

        String mcuVersion = entity.getMcuVersion();
        if (mcuVersion != null) {
            stmt.bindString(34, mcuVersion);
        }

        String insidenaviversion = entity.getInsideNaviVersion();
        if (insidenaviversion != null) {
            stmt.bindString(35, insidenaviversion);
        }

        String fainsidenaviversion = entity.getFaInsideNaviVersion();
        if (fainsidenaviversion != null) {
            stmt.bindString(36, fainsidenaviversion);
        }

        String btversion = entity.getBtVersion();
        if (btversion != null) {
            stmt.bindString(37, btversion);
        }

        String themeversion = entity.getThemeVersion();
        if (themeversion != null) {
            stmt.bindString(38, themeversion);
        }
        // type is bound at slot 39 for ordinal 38, just before the two boolean slots.
        stmt.bindLong(39, entity.getType());
        // Booleans become 1L for true and 0L for false. The readers test the stored value against
        // zero, so any nonzero number written by other code would also read back as true.
        stmt.bindLong(40, entity.isUpdateAttention() ? 1L : 0L);
        stmt.bindLong(41, entity.isTaskFresh() ? 1L : 0L);

        String task = entity.getTask();
        if (task != null) {
            stmt.bindString(42, task);
        }
        // upResult fills slot 43 for ordinal 42, between the TASK and EXIST_FILE_NAME text
        // columns.
        stmt.bindLong(43, entity.getUpResult());

        String existFileName = entity.getExistFileName();
        if (existFileName != null) {
            stmt.bindString(44, existFileName);
        }
        // existFileSize is an int here and in the schema, unlike the long td and ini file sizes
        // bound a few slots later.
        stmt.bindLong(45, entity.getExistFileSize());

        // Slots 46 to 49 hold the TD group; only TD_FILESIZE among them is a primitive and
        // therefore always bound.
        String td_file = entity.getTdFile();
        if (td_file != null) {
            stmt.bindString(46, td_file);
        }

        String td_md5 = entity.getTdMd5();
        if (td_md5 != null) {
            stmt.bindString(47, td_md5);
        }
        // TD_FILESIZE is a long, so sizes above the int range are stored and read back without
        // truncation.
        stmt.bindLong(48, entity.getTdFileSize());

        String td_file_name = entity.getTdFileName();
        if (td_file_name != null) {
            stmt.bindString(49, td_file_name);
        }

        // Slots 50 to 53 hold the INI group, laid out like the TD group with the size at slot 52
        // always bound.
        String ini_file = entity.getIniFile();
        if (ini_file != null) {
            stmt.bindString(50, ini_file);
        }

        String ini_md5 = entity.getIniMd5();
        if (ini_md5 != null) {
            stmt.bindString(51, ini_md5);
        }
        stmt.bindLong(52, entity.getIniFileSize());

        String ini_file_name = entity.getIniFileName();
        if (ini_file_name != null) {
            stmt.bindString(53, ini_file_name);
        }

        String endVersion = entity.getEndVersion();
        if (endVersion != null) {
            stmt.bindString(54, endVersion);
        }
        // hasUpdate is stored as an int, not a boolean, so any value the entity holds is written
        // as is.
        stmt.bindLong(55, entity.getHasUpdate());

        String updateMessage = entity.getUpdateMessage();
        if (updateMessage != null) {
            stmt.bindString(56, updateMessage);
        }

        String updateImportantNotice = entity.getUpdateImportantNotice();
        if (updateImportantNotice != null) {
            stmt.bindString(57, updateImportantNotice);
        }

        String updateEstimatedTime = entity.getUpdateEstimatedTime();
        if (updateEstimatedTime != null) {
            stmt.bindString(58, updateEstimatedTime);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(59, version);
        }
        // Slots 60 to 71 are all primitive values, bound in one unconditional run; slot 63 is the
        // boolean updating field and uses the same 1/0 mapping as the other booleans.
        stmt.bindLong(60, entity.getDiskSpace());
        stmt.bindLong(61, entity.getOtaErrorCode());
        stmt.bindLong(62, entity.getLastSendType());
        stmt.bindLong(63, entity.isUpdating() ? 1L : 0L);
        stmt.bindLong(64, entity.getEndVersionFileSize());
        stmt.bindLong(65, entity.getBindTip());
        stmt.bindLong(66, entity.getActivationStatus());
        stmt.bindLong(67, entity.getTirePressureFunc());
        stmt.bindLong(68, entity.getInternalTirePressure());
        stmt.bindLong(69, entity.getExternalTirePressure());
        stmt.bindLong(70, entity.getExTire());
        stmt.bindLong(71, entity.getTpConfigType());

        // ICCID is optional text; null leaves slot 72 as NULL.
        String iccid = entity.getIccid();
        if (iccid != null) {
            stmt.bindString(72, iccid);
        }

        // The DEVICE_NAME column is separate from NAME at slot 2; both are written independently.
        String device_name = entity.getDeviceName();
        if (device_name != null) {
            stmt.bindString(73, device_name);
        }
        // hasPairInfo and, two steps later, directConnection are the last booleans and use the
        // same 1L/0L mapping.
        stmt.bindLong(74, entity.isHasPairInfo() ? 1L : 0L);

        String tBoxSn = entity.getTBoxSn();
        if (tBoxSn != null) {
            stmt.bindString(75, tBoxSn);
        }
        stmt.bindLong(76, entity.isDirectConnection() ? 1L : 0L);

        // ADAS_MAC is an ordinary nullable TEXT column with no UNIQUE constraint, unlike MAC.
        String adasMac = entity.getAdasMac();
        if (adasMac != null) {
            stmt.bindString(77, adasMac);
        }
        stmt.bindLong(78, entity.getMotorcycleType());
        stmt.bindLong(79, entity.getIsItCertified());

        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(80, function);
        }

        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(81, imei);
        }
        // Slots 82 to 85 are an unconditional run of int values for ordinals 81 to 84.
        stmt.bindLong(82, entity.getConnectType());
        stmt.bindLong(83, entity.getPType());
        stmt.bindLong(84, entity.getEcologyType());
        stmt.bindLong(85, entity.getUpgradeStatus());

        String nameEn = entity.getNameEn();
        if (nameEn != null) {
            stmt.bindString(86, nameEn);
        }
        stmt.bindLong(87, entity.getUnit());
        stmt.bindLong(88, entity.getModeEffectType());

        // VENDOR_COVER and CAR_COVER fill slots 89 and 90; each is independently optional.
        String vendorCover = entity.getVendorCover();
        if (vendorCover != null) {
            stmt.bindString(89, vendorCover);
        }

        String carCover = entity.getCarCover();
        if (carCover != null) {
            stmt.bindString(90, carCover);
        }
        stmt.bindLong(91, entity.getUseScene());

        String useSceneKey = entity.getUseSceneKey();
        if (useSceneKey != null) {
            stmt.bindString(92, useSceneKey);
        }
        // flashVer is an int, bound at slot 93 for ordinal 92.
        stmt.bindLong(93, entity.getFlashVer());

        // SIZE is text despite its name, so it is bound with bindString and may be NULL.
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(94, size);
        }
        stmt.bindLong(95, entity.getCustomPlayStatus());
        // Slots 96 to 100 hold the last five columns (BLUETOOTH_USE_TIME through BLE_CONNECT_MODE)
        // and take their values from getScreenType, getCameraNum, getModuleType, getDiskSpaceStamp
        // and getSceneType. Slot 99 is the long DISK_SPACE_THEME column, filled from
        // getDiskSpaceStamp.
        stmt.bindLong(96, entity.getScreenType());
        stmt.bindLong(97, entity.getCameraNum());
        stmt.bindLong(98, entity.getModuleType());
        stmt.bindLong(99, entity.getDiskSpaceStamp());
        stmt.bindLong(100, entity.getSceneType());
    }

    /**
     * This mirrors the DatabaseStatement overload for the platform statement type. Both must bind the
     * same getter at the same index, or rows written through one path will differ from rows
     * written through the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SqDevice entity) {
        // Android's SQLiteStatement.clearBindings resets every slot to NULL, which is what lets
        // the null checks below simply skip a slot instead of binding NULL explicitly.
        stmt.clearBindings();

        // Same id handling as the other overload: null leaves slot 1 NULL so SQLite assigns the
        // rowid on insert.
        Long id = entity.getIdBoxed();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // MODEL again comes from getModelCopy, identical to the DatabaseStatement overload.
        String model = entity.getModelCopy();
        if (model != null) {
            stmt.bindString(3, model);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }

        String positionCover = entity.getPositionCover();
        if (positionCover != null) {
            stmt.bindString(5, positionCover);
        }

        // Same empty-as-null rule for the UNIQUE MAC column as in the other overload; an empty MAC
        // is stored as NULL.
        String mac = entity.getMacOrEmpty();
        if (mac != null && !mac.isEmpty()) {
            stmt.bindString(6, mac);
        }

        String wifiMac = entity.getWifiMac();
        if (wifiMac != null) {
            stmt.bindString(7, wifiMac);
        }

        String wifi = entity.getWifi();
        if (wifi != null) {
            stmt.bindString(8, wifi);
        }

        String wifiPass = entity.getWifiPass();
        if (wifiPass != null) {
            stmt.bindString(9, wifiPass);
        }

        String uc = entity.getUc();
        if (uc != null) {
            stmt.bindString(10, uc);
        }

        String ve = entity.getVehicleVersion();
        if (ve != null) {
            stmt.bindString(11, ve);
        }

        String mo = entity.getModuleVersion();
        if (mo != null) {
            stmt.bindString(12, mo);
        }

        String da = entity.getDataArea();
        if (da != null) {
            stmt.bindString(13, da);
        }

        String pl = entity.getPlatform();
        if (pl != null) {
            stmt.bindString(14, pl);
        }

        String xv = entity.getXvVersion();
        if (xv != null) {
            stmt.bindString(15, xv);
        }

        String tv = entity.getTvVersion();
        if (tv != null) {
            stmt.bindString(16, tv);
        }

        String sv = entity.getSvVersion();
        if (sv != null) {
            stmt.bindString(17, sv);
        }

        String ov = entity.getOvVersion();
        if (ov != null) {
            stmt.bindString(18, ov);
        }
        // Slots 19 to 26 are bound unconditionally, matching the other overload slot for slot.
        stmt.bindLong(19, entity.getScreenInfo());
        stmt.bindLong(20, entity.getOta());
        stmt.bindLong(21, entity.getBtSet());
        stmt.bindLong(22, entity.getBtSetLang());
        stmt.bindLong(23, entity.getBtSetUint());
        stmt.bindLong(24, entity.getTransmission());
        stmt.bindLong(25, entity.getDvr());
        stmt.bindLong(26, entity.getForm());

        // UNI_CODE handled exactly as in the other overload, with null stored as NULL.
        String uniCode = entity.getUniCode();
        if (uniCode != null) {
            stmt.bindString(27, uniCode);
        }
        stmt.bindLong(28, entity.getAutoConnect());

        String tuc = entity.getTuc();
        if (tuc != null) {
            stmt.bindString(29, tuc);
        }

        String cv = entity.getCvVersion();
        if (cv != null) {
            stmt.bindString(30, cv);
        }
        // datetime bound as a long at slot 31, as in the other overload.
        stmt.bindLong(31, entity.getDatetime());

        String sysVersion = entity.getSysVersion();
        if (sysVersion != null) {
            stmt.bindString(32, sysVersion);
        }

        String fasysVersion = entity.getFaSysVersion();
        if (fasysVersion != null) {
            stmt.bindString(33, fasysVersion);
        }

        String mcuVersion = entity.getMcuVersion();
        if (mcuVersion != null) {
            stmt.bindString(34, mcuVersion);
        }

        String insidenaviversion = entity.getInsideNaviVersion();
        if (insidenaviversion != null) {
            stmt.bindString(35, insidenaviversion);
        }

        String fainsidenaviversion = entity.getFaInsideNaviVersion();
        if (fainsidenaviversion != null) {
            stmt.bindString(36, fainsidenaviversion);
        }

        String btversion = entity.getBtVersion();
        if (btversion != null) {
            stmt.bindString(37, btversion);
        }

        String themeversion = entity.getThemeVersion();
        if (themeversion != null) {
            stmt.bindString(38, themeversion);
        }
        stmt.bindLong(39, entity.getType());
        // Boolean slots 40 and 41 use 1L and 0L, matching the DatabaseStatement path so rows
        // written by either look the same.
        stmt.bindLong(40, entity.isUpdateAttention() ? 1L : 0L);
        stmt.bindLong(41, entity.isTaskFresh() ? 1L : 0L);

        String task = entity.getTask();
        if (task != null) {
            stmt.bindString(42, task);
        }
        stmt.bindLong(43, entity.getUpResult());

        String existFileName = entity.getExistFileName();
        if (existFileName != null) {
            stmt.bindString(44, existFileName);
        }
        stmt.bindLong(45, entity.getExistFileSize());

        String td_file = entity.getTdFile();
        if (td_file != null) {
            stmt.bindString(46, td_file);
        }

        String td_md5 = entity.getTdMd5();
        if (td_md5 != null) {
            stmt.bindString(47, td_md5);
        }
        // TD_FILESIZE at slot 48 is always bound as a long.
        stmt.bindLong(48, entity.getTdFileSize());

        String td_file_name = entity.getTdFileName();
        if (td_file_name != null) {
            stmt.bindString(49, td_file_name);
        }

        String ini_file = entity.getIniFile();
        if (ini_file != null) {
            stmt.bindString(50, ini_file);
        }

        String ini_md5 = entity.getIniMd5();
        if (ini_md5 != null) {
            stmt.bindString(51, ini_md5);
        }
        // INI_FILESIZE at slot 52 is always bound as a long.
        stmt.bindLong(52, entity.getIniFileSize());

        String ini_file_name = entity.getIniFileName();
        if (ini_file_name != null) {
            stmt.bindString(53, ini_file_name);
        }

        String endVersion = entity.getEndVersion();
        if (endVersion != null) {
            stmt.bindString(54, endVersion);
        }
        stmt.bindLong(55, entity.getHasUpdate());

        String updateMessage = entity.getUpdateMessage();
        if (updateMessage != null) {
            stmt.bindString(56, updateMessage);
        }

        String updateImportantNotice = entity.getUpdateImportantNotice();
        if (updateImportantNotice != null) {
            stmt.bindString(57, updateImportantNotice);
        }

        String updateEstimatedTime = entity.getUpdateEstimatedTime();
        if (updateEstimatedTime != null) {
            stmt.bindString(58, updateEstimatedTime);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(59, version);
        }
        // Slots 60 to 71 follow the same unconditional run as in the other overload, including the
        // boolean at slot 63.
        stmt.bindLong(60, entity.getDiskSpace());
        stmt.bindLong(61, entity.getOtaErrorCode());
        stmt.bindLong(62, entity.getLastSendType());
        stmt.bindLong(63, entity.isUpdating() ? 1L : 0L);
        stmt.bindLong(64, entity.getEndVersionFileSize());
        stmt.bindLong(65, entity.getBindTip());
        stmt.bindLong(66, entity.getActivationStatus());
        stmt.bindLong(67, entity.getTirePressureFunc());
        stmt.bindLong(68, entity.getInternalTirePressure());
        stmt.bindLong(69, entity.getExternalTirePressure());
        stmt.bindLong(70, entity.getExTire());
        stmt.bindLong(71, entity.getTpConfigType());

        String iccid = entity.getIccid();
        if (iccid != null) {
            stmt.bindString(72, iccid);
        }

        String device_name = entity.getDeviceName();
        if (device_name != null) {
            stmt.bindString(73, device_name);
        }
        // hasPairInfo uses the same 1/0 mapping as the other booleans.
        stmt.bindLong(74, entity.isHasPairInfo() ? 1L : 0L);

        String tBoxSn = entity.getTBoxSn();
        if (tBoxSn != null) {
            stmt.bindString(75, tBoxSn);
        }
        stmt.bindLong(76, entity.isDirectConnection() ? 1L : 0L);

        // The local is named adasAdr here, but the value is still getAdasMac bound at slot 77, the
        // same as the other overload.
        String adasAdr = entity.getAdasMac();
        if (adasAdr != null) {
            stmt.bindString(77, adasAdr);
        }
        stmt.bindLong(78, entity.getMotorcycleType());
        stmt.bindLong(79, entity.getIsItCertified());

        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(80, function);
        }

        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(81, imei);
        }
        // Slots 82 to 85 match the other overload's int run.
        stmt.bindLong(82, entity.getConnectType());
        stmt.bindLong(83, entity.getPType());
        stmt.bindLong(84, entity.getEcologyType());
        stmt.bindLong(85, entity.getUpgradeStatus());

        String nameEn = entity.getNameEn();
        if (nameEn != null) {
            stmt.bindString(86, nameEn);
        }
        stmt.bindLong(87, entity.getUnit());
        stmt.bindLong(88, entity.getModeEffectType());

        String vendorCover = entity.getVendorCover();
        if (vendorCover != null) {
            stmt.bindString(89, vendorCover);
        }

        // The local is named coverAlias, yet it binds getCarCover at slot 90 just as the other
        // overload does.
        String coverAlias = entity.getCarCover();
        if (coverAlias != null) {
            stmt.bindString(90, coverAlias);
        }
        stmt.bindLong(91, entity.getUseScene());

        String useSceneKey = entity.getUseSceneKey();
        if (useSceneKey != null) {
            stmt.bindString(92, useSceneKey);
        }
        stmt.bindLong(93, entity.getFlashVer());

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(94, size);
        }
        // Slots 95 to 100 use the same getters as the DatabaseStatement overload, ending with
        // getSceneType at slot 100.
        stmt.bindLong(95, entity.getCustomPlayStatus());
        stmt.bindLong(96, entity.getScreenType());
        stmt.bindLong(97, entity.getCameraNum());
        stmt.bindLong(98, entity.getModuleType());
        stmt.bindLong(99, entity.getDiskSpaceStamp());
        stmt.bindLong(100, entity.getSceneType());
    }

    /**
     * Reads only the key column, at cursor position offset + 0. A NULL _id gives null rather than
     * 0, so a caller can tell a missing key from a real key of zero.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SqDevice readEntity(Cursor cursor, int offset) {
        // Builds a new entity through SqDevice's all-arguments constructor, passing the 100 values
        // in ordinal order. Java matches constructor arguments only by position, so two adjacent
        // String columns passed in swapped order would still compile and exchange fields; the
        // constructor's parameter order has to match these ordinals. TEXT columns are checked with
        // isNull and become null; NOT NULL columns are read directly. Example with offset 0:
        // cursor column 5 becomes the mac argument, and column 39 becomes updateAttention as
        // getShort(39) != 0.
        SqDevice entity = new SqDevice(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // model
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // positionCover
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mac
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // wifiMac
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // wifi
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // wifiPass
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // uc
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ve
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mo
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // da
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pl
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // xv
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tv
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sv
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // ov
                cursor.getInt(offset + 18), // screen_info
                cursor.getInt(offset + 19), // ota
                cursor.getInt(offset + 20), // bt_set
                cursor.getInt(offset + 21), // bt_set_lang
                cursor.getInt(offset + 22), // bt_set_uint
                cursor.getInt(offset + 23), // transmission
                cursor.getInt(offset + 24), // dvr
                cursor.getInt(offset + 25), // form
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // uniCode
                cursor.getInt(offset + 27), // autoConnect
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // tuc
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // cv
                cursor.getLong(offset + 30), // datetime
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // sysVersion
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // fasysVersion
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // mcuVersion
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // insidenaviversion
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // fainsidenaviversion
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // btversion
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // themeversion
                cursor.getInt(offset + 38), // type
                cursor.getShort(offset + 39) != 0, // updateAttention
                cursor.getShort(offset + 40) != 0, // taskFresh
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // task
                cursor.getInt(offset + 42), // upResult
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // existFileName
                cursor.getInt(offset + 44), // existFileSize
                cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // td_file
                cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // td_md5
                cursor.getLong(offset + 47), // td_filesize
                cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // td_file_name
                cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // ini_file
                cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // ini_md5
                cursor.getLong(offset + 51), // ini_filesize
                cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // ini_file_name
                cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // endVersion
                cursor.getInt(offset + 54), // hasUpdate
                cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // updateMessage
                cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // updateImportantNotice
                cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // updateEstimatedTime
                cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // version
                cursor.getLong(offset + 59), // diskSpace
                cursor.getInt(offset + 60), // otaErrorCode
                cursor.getInt(offset + 61), // lastSendType
                cursor.getShort(offset + 62) != 0, // updating
                cursor.getLong(offset + 63), // endVersionFileSize
                cursor.getInt(offset + 64), // bindTip
                cursor.getInt(offset + 65), // activationStatus
                cursor.getInt(offset + 66), // tirePressureFunc
                cursor.getInt(offset + 67), // internalTirePressure
                cursor.getInt(offset + 68), // externalTirePressure
                cursor.getInt(offset + 69), // ex_tire
                cursor.getInt(offset + 70), // tpConfigType
                cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71), // iccid
                cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72), // device_name
                cursor.getShort(offset + 73) != 0, // hasPairInfo
                cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74), // tBoxSn
                cursor.getShort(offset + 75) != 0, // directConnection
                cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76), // adasMac
                cursor.getInt(offset + 77), // motorcycleType
                cursor.getInt(offset + 78), // isItCertified
                cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79), // function
                cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80), // imei
                cursor.getInt(offset + 81), // connectType
                cursor.getInt(offset + 82), // pType
                cursor.getInt(offset + 83), // ecologyType
                cursor.getInt(offset + 84), // upgradeStatus
                cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85), // nameEn
                cursor.getInt(offset + 86), // unit
                cursor.getInt(offset + 87), // modeEffectType
                cursor.isNull(offset + 88) ? null : cursor.getString(offset + 88), // vendorCover
                cursor.isNull(offset + 89) ? null : cursor.getString(offset + 89), // carCover
                cursor.getInt(offset + 90), // useScene
                cursor.isNull(offset + 91) ? null : cursor.getString(offset + 91), // useSceneKey
                cursor.getInt(offset + 92), // flashVer
                cursor.isNull(offset + 93) ? null : cursor.getString(offset + 93), // size
                cursor.getInt(offset + 94), // customPlayStatus
                cursor.getInt(offset + 95), // bluetoothUseTime
                cursor.getInt(offset + 96), // wifiUseTime
                cursor.getInt(offset + 97), // judgeAutoPowerOff
                cursor.getLong(offset + 98), // diskSpaceTheme
                cursor.getInt(offset + 99) // bleConnectMode
        );
        // A fresh object is returned on every call; nothing here caches or reuses entities.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SqDevice entity, int offset) {
        // Refills an existing entity from the row at offset instead of creating a new one, calling
        // one setter for each of the 100 columns in ordinal order. Every field is overwritten,
        // including the id, so any unsaved changes in the entity are lost.
        entity.setIdBoxed(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The MODEL column goes back in through setModel, while writing takes it from
        // getModelCopy.
        entity.setModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPositionCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A NULL MAC reads back as null, so an entity saved with an empty MAC comes back with
        // null, not the empty string.
        entity.setMac(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWifiMac(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWifi(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWifiPass(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVehicleVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setModuleVersion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDataArea(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPlatform(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setXvVersion(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTvVersion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSvVersion(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOvVersion(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // NOT NULL int columns are read without an isNull check, since the schema keeps them from
        // ever being NULL.
        entity.setScreenInfo(cursor.getInt(offset + 18));
        entity.setOta(cursor.getInt(offset + 19));
        entity.setBtSet(cursor.getInt(offset + 20));
        entity.setBtSetLang(cursor.getInt(offset + 21));
        entity.setBtSetUint(cursor.getInt(offset + 22));
        entity.setTransmission(cursor.getInt(offset + 23));
        entity.setDvr(cursor.getInt(offset + 24));
        entity.setForm(cursor.getInt(offset + 25));
        entity.setUniCode(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setAutoConnect(cursor.getInt(offset + 27));
        entity.setTuc(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setCvVersion(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setDatetime(cursor.getLong(offset + 30));
        entity.setSysVersion(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setFaSysVersion(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setMcuVersion(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setInsideNaviVersion(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setFaInsideNaviVersion(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setBtVersion(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setThemeVersion(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setType(cursor.getInt(offset + 38));
        // Booleans are read as a short and compared with zero, undoing the 1/0 mapping used when
        // binding.
        entity.setUpdateAttention(cursor.getShort(offset + 39) != 0);
        entity.setTaskFresh(cursor.getShort(offset + 40) != 0);
        entity.setTask(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setUpResult(cursor.getInt(offset + 42));
        entity.setExistFileName(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setExistFileSize(cursor.getInt(offset + 44));
        entity.setTdFile(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setTdMd5(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setTdFileSize(cursor.getLong(offset + 47));
        entity.setTdFileName(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setIniFile(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setIniMd5(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setIniFileSize(cursor.getLong(offset + 51));
        entity.setIniFileName(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setEndVersion(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setHasUpdate(cursor.getInt(offset + 54));
        entity.setUpdateMessage(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setUpdateImportantNotice(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setUpdateEstimatedTime(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setVersion(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        // DISK_SPACE is read as a long, matching its long binding.
        entity.setDiskSpace(cursor.getLong(offset + 59));
        entity.setOtaErrorCode(cursor.getInt(offset + 60));
        entity.setLastSendType(cursor.getInt(offset + 61));
        entity.setUpdating(cursor.getShort(offset + 62) != 0);
        entity.setEndVersionFileSize(cursor.getLong(offset + 63));
        entity.setBindTip(cursor.getInt(offset + 64));
        entity.setActivationStatus(cursor.getInt(offset + 65));
        entity.setTirePressureFunc(cursor.getInt(offset + 66));
        entity.setInternalTirePressure(cursor.getInt(offset + 67));
        entity.setExternalTirePressure(cursor.getInt(offset + 68));
        entity.setExTire(cursor.getInt(offset + 69));
        entity.setTpConfigType(cursor.getInt(offset + 70));
        entity.setIccid(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setDeviceName(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
        entity.setHasPairInfo(cursor.getShort(offset + 73) != 0);
        entity.setTBoxSn(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        entity.setDirectConnection(cursor.getShort(offset + 75) != 0);
        entity.setAdasMac(cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76));
        entity.setMotorcycleType(cursor.getInt(offset + 77));
        entity.setIsItCertified(cursor.getInt(offset + 78));
        entity.setFunction(cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79));
        entity.setImei(cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80));
        entity.setConnectType(cursor.getInt(offset + 81));
        entity.setPType(cursor.getInt(offset + 82));
        entity.setEcologyType(cursor.getInt(offset + 83));
        entity.setUpgradeStatus(cursor.getInt(offset + 84));
        entity.setNameEn(cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85));
        entity.setUnit(cursor.getInt(offset + 86));
        entity.setModeEffectType(cursor.getInt(offset + 87));
        entity.setVendorCover(cursor.isNull(offset + 88) ? null : cursor.getString(offset + 88));
        entity.setCarCover(cursor.isNull(offset + 89) ? null : cursor.getString(offset + 89));
        entity.setUseScene(cursor.getInt(offset + 90));
        entity.setUseSceneKey(cursor.isNull(offset + 91) ? null : cursor.getString(offset + 91));
        entity.setFlashVer(cursor.getInt(offset + 92));
        entity.setSize(cursor.isNull(offset + 93) ? null : cursor.getString(offset + 93));
        entity.setCustomPlayStatus(cursor.getInt(offset + 94));
        // Cursor columns offset + 95 to offset + 99 (BLUETOOTH_USE_TIME to BLE_CONNECT_MODE) go
        // into setScreenType, setCameraNum, setModuleType, setDiskSpaceStamp and setSceneType,
        // mirroring the getters used in bindValues.
        entity.setScreenType(cursor.getInt(offset + 95));
        entity.setCameraNum(cursor.getInt(offset + 96));
        entity.setModuleType(cursor.getInt(offset + 97));
        // DISK_SPACE_THEME is the one long column in this final group, so it uses getLong and
        // setDiskSpaceStamp.
        entity.setDiskSpaceStamp(cursor.getLong(offset + 98));
        entity.setSceneType(cursor.getInt(offset + 99));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(SqDevice entity, long rowId) {
        // rowId is the row id SQLite assigned to the inserted row. Because _id is declared INTEGER
        // PRIMARY KEY it aliases the rowid, so rowId is also the _id value. Example: inserting an
        // entity with a null id into an empty table gives rowId 1, and the entity's id becomes 1.
        entity.setIdBoxed(rowId);
        // The long row id is autoboxed to Long, so the returned key always equals the value just
        // stored in the entity.
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SqDevice entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getIdBoxed();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SqDevice entity) {
        // Unlike getKey, this dereferences entity, so it must not be null. An entity that has not
        // yet been inserted has a null id and reports false here.
        return entity.getIdBoxed() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true marks SqDevice rows as changeable after insert rather than insert-only.
        return true;
    }

}

package unnamed;

/**
 * 结果码
 */
public class ResultCodes {
    /**
     * 没有指定的设备
     */
    public static final int NO_SPECIFIED_DEVICE = 4;
    /**
     * 不支持该操作
     */
    public static final int UNSUPPORTED_OPERATION = 5;
    /**
     * 操作异常
     */
    public static final int OPERATION_ERROR = 6;
    /**
     * 打开蓝牙异常
     */
    public static final int OPEN_BLUETOOTH_ERROR = 9;
    /**
     * 配置异常
     */
    public static final int CONFIG_ERROR = 7;
    /**
     * 一般异常
     */
    public static final int GENERAL_ERROR = 8;
    /**
     * 绑定成功
     */
    public static final int BIND_SUCCESS = 100;
    /**
     * 设备在线
     */
    public static final int DEVICE_ONLINE = 101;
    /**
     * 设备离线
     */
    public static final int DEVICE_OFFLINE = 102;
    /**
     * 断开成功
     */
    public static final int DISCONNECT_SUCCESS = 103;
    /**
     * 连接过程中
     */
    public static final int CONNECTING = 104;
    /**
     * 绑定失败
     */
    public static final int BIND_FAILED = 105;
    /**
     * 打开蓝牙中
     */
    public static final int OPENING_BLUETOOTH = 106;
    /**
     * 连接失败
     */
    public static final int CONNECT_FAILED = 110;
    /**
     * 未连接
     */
    public static final int NOT_CONNECTED = 111;
    /**
     * 连接设备次数过多
     */
    public static final int TOO_MANY_CONNECTIONS = 112;
    /**
     * 解绑成功
     */
    public static final int UNBIND_SUCCESS = 120;
    /**
     * 注册成功
     */
    public static final int REGISTER_SUCCESS = 130;
    /**
     * 订阅成功
     */
    public static final int SUBSCRIBE_SUCCESS = 141;
    /**
     * 订阅失败
     */
    public static final int SUBSCRIBE_FAILED = 142;
    /**
     * 返回扫描结果
     */
    public static final Integer SCAN_RESULT = 14201;
    /**
     * 获取电量成功
     */
    public static final int GET_BATTERY_SUCCESS = 143;
    /**
     * 保留统计
     */
    public static final int RESERVED_STATISTICS = 144;
    /**
     * ota升级成功
     */
    public static final int OTA_UPGRADE_SUCCESS = 145;
    /**
     * ota升级失败
     */
    public static final int OTA_UPGRADE_FAILED = 146;
    /**
     * 获取ota升级信息成功
     */
    public static final int GET_OTA_INFO_SUCCESS = 147;
    /**
     * 管脚更新成功
     */
    public static final int PIN_UPDATE_SUCCESS = 148;
    /**
     * 固件已经是最新版本
     */
    public static final int FIRMWARE_LATEST = 149;
    /**
     * 固件不需要更新
     */
    public static final int FIRMWARE_NO_UPDATE_NEEDED = 150;
    /**
     * 固件需要强制更新
     */
    public static final int FIRMWARE_FORCE_UPDATE = 151;
    /**
     * 固件强制更新失败
     */
    public static final int FIRMWARE_FORCE_UPDATE_FAILED = 152;
    /**
     * 获取电量异常
     */
    public static final int GET_BATTERY_ERROR = 200;
    /**
     * 上传文件成功
     */
    public static final int UPLOAD_FILE_SUCCESS = 300;
    /**
     * 文件上传失败
     */
    public static final int UPLOAD_FILE_FAILED = 301;
    /**
     * 开始上传文件
     */
    public static final int UPLOAD_FILE_START = 302;
    /**
     * 删除文件成功
     */
    public static final int DELETE_FILE_SUCCESS = 303;
    /**
     * 删除文件失败
     */
    public static final int DELETE_FILE_FAILED = 304;
    /**
     * 查询存储空间成功
     */
    public static final int QUERY_STORAGE_SUCCESS = 305;
    /**
     * 查询存储空间失败
     */
    public static final int QUERY_STORAGE_FAILED = 306;
    /**
     * 擦除设备成功
     */
    public static final int ERASE_DEVICE_SUCCESS = 307;
    /**
     * 擦除设备失败
     */
    public static final int ERASE_DEVICE_FAILED = 308;
    /**
     * 绑定设备
     */
    public static final int BIND_DEVICE = 400;
    /**
     * 签到
     */
    public static final int SIGN_IN = 401;
    /**
     * 微信授权获取用户信息
     **/
    public static final int WECHAT_AUTH_USER_INFO = 402;
    /**
     * 微信授权
     **/
    public static final int WECHAT_AUTH = 403;
    /**
     * 获取运行时状态
     **/
    public static final int GET_RUNTIME_STATE = 404;
    /**
     * 设置电量检测开关
     **/
    public static final int SET_BATTERY_DETECTION = 405;
    /**
     * 开启OTA
     **/
    public static final int START_OTA = 406;
    /**
     * 结束传输文件，发送MD5
     **/
    public static final int FINISH_FILE_TRANSFER = 407;
    /**
     * 接收到PING
     **/
    public static final int PING_RECEIVED = 408;
    /**
     * 添加课程记录
     **/
    public static final int ADD_COURSE_RECORD = 409;
    /**
     * 获取详情
     **/
    public static final int GET_DETAIL = 410;
    /**
     * 获取是否可以APP参与档位设置
     **/
    public static final int GET_APP_GEAR_SETTING_ALLOWED = 411;
    /**
     * 获取震动频率参数值
     **/
    public static final int GET_VIBRATION_FREQUENCY = 412;
    /**
     * 获取挡位信息(单条)
     **/
    public static final int GET_GEAR_INFO = 413;
    /**
     * 蓝牙连接失败
     **/
    public static final int BLUETOOTH_CONNECT_FAILED = 414;
    /**
     * 迭代开发
     **/
    public static final int ITERATION = 415;
    /**
     * 检查固件版本
     **/
    public static final int CHECK_FIRMWARE_VERSION = 416;
    /**
     * 发现当前设备固件版本已经最新
     **/
    public static final int FIRMWARE_VERSION_LATEST = 417;
    /**
     * 未进行蓝牙连接
     **/
    public static final int BLUETOOTH_NOT_CONNECTED = 418;
    /**
     * 设备与APP挡位数据不一致
     **/
    public static final int GEAR_DATA_MISMATCH = 419;
    /**
     * 请求设备APP挡位数据
     **/
    public static final int REQUEST_GEAR_DATA = 420;
    /**
     * 加速度数值过大
     **/
    public static final int ACCELERATION_TOO_HIGH = 422;
    /**
     * 异常停车
     **/
    public static final int ABNORMAL_STOP = 423;
    /**
     * 查询缓存日志数量
     **/
    public static final int QUERY_CACHED_LOG_COUNT = 424;
    /**
     * 查询缓存日志数据表数量
     **/
    public static final int QUERY_CACHED_LOG_TABLE_COUNT = 425;
    /**
     * 查询缓存日志表中某条日志记录
     **/
    public static final int QUERY_CACHED_LOG_RECORD = 426;
    /**
     * 添加某条日志记录
     **/
    public static final int ADD_LOG_RECORD = 427;
    /**
     * 更新某条日志记录体能数据
     **/
    public static final int UPDATE_LOG_RECORD_FITNESS = 428;
    /**
     * 清除该日志表
     **/
    public static final int CLEAR_LOG_TABLE = 429;
    /**
     * 查询缓存uid数量
     **/
    public static final int QUERY_CACHED_UID_COUNT = 430;
    /**
     * 校验缓存日志表数据
     **/
    public static final int VERIFY_CACHED_LOG_TABLE = 431;
    /**
     * 原始数据存储异常
     **/
    public static final int RAW_DATA_STORAGE_ERROR = 432;
    /**
     * 启动异常停车检测
     **/
    public static final int START_ABNORMAL_STOP_DETECTION = 433;
    /**
     * 停止异常停车检测
     **/
    public static final int STOP_ABNORMAL_STOP_DETECTION = 434;
    /**
     * 启动异常停车恢复检测
     **/
    public static final int START_ABNORMAL_STOP_RECOVERY_DETECTION = 435;
    /**
     * 停止异常停车恢复检测
     **/
    public static final int STOP_ABNORMAL_STOP_RECOVERY_DETECTION = 436;
    /**
     * 添加档位完成
     **/
    public static final int ADD_GEAR_DONE = 437;
    /**
     * 编辑档位完成
     **/
    public static final int EDIT_GEAR_DONE = 438;
    /**
     * 删除档位完成
     **/
    public static final int DELETE_GEAR_DONE = 439;
    /**
     * 创建阻力课表完成
     **/
    public static final int CREATE_RESISTANCE_SCHEDULE_DONE = 440;
    /**
     * 查询图标数据
     **/
    public static final int QUERY_ICON_DATA = 441;
    /**
     * 更新搜索服务时间戳
     **/
    public static final int UPDATE_SEARCH_SERVICE_TIMESTAMP = 442;
    /**
     * 重新连接常用蓝牙MAC
     **/
    public static final int RECONNECT_FREQUENT_BLUETOOTH = 443;
    /**
     * 定时检测阻力套装是否存在触摸开关机事件（设备正常关机）
     **/
    public static final int CHECK_TOUCH_POWER_NORMAL = 444;
    /**
     * 定时检测阻力套装是否存在触摸开关机事件（设备异常关机）
     **/
    public static final int CHECK_TOUCH_POWER_ABNORMAL = 445;
    /**
     * 校验计划
     **/
    public static final int VERIFY_PLAN = 447;
    /**
     * 查询运动计划
     **/
    public static final int QUERY_EXERCISE_PLAN = 448;
    /**
     * 进入阻力课程(课表开始)
     **/
    public static final int ENTER_RESISTANCE_COURSE = 449;
    /**
     * 开启心率广播
     **/
    public static final int START_HEART_RATE_BROADCAST = 450;
    /**
     * 开始阻力训练
     **/
    public static final int START_RESISTANCE_TRAINING = 451;
    /**
     * 同步FE信息
     **/
    public static final int SYNC_FE_INFO = 452;
    /**
     * 更新主机阻力
     **/
    public static final int UPDATE_HOST_RESISTANCE = 453;
    /**
     * 暂停阻力课程
     **/
    public static final int PAUSE_RESISTANCE_COURSE = 454;
    /**
     * 恢复阻力课程
     **/
    public static final int RESUME_RESISTANCE_COURSE = 455;
    /**
     * 结束阻力课程
     **/
    public static final int END_RESISTANCE_COURSE = 456;
    /**
     * 课程完成度（进度）
     **/
    public static final int COURSE_PROGRESS = 457;
    /**
     *班级阻力课程信息
     **/
    public static final int CLASS_RESISTANCE_COURSE_INFO = 458;
    /**
     * 计算老虎机奖励
     **/
    public static final int CALCULATE_SLOT_MACHINE_REWARD = 459;
    /**
     * 计算活动信息
     **/
    public static final int CALCULATE_ACTIVITY_INFO = 460;
    /**
     * 验证课程完成
     **/
    public static final int VERIFY_COURSE_COMPLETE = 461;
    /**
     * 完成阻力射击课程
     **/
    public static final int FINISH_RESISTANCE_SHOOTING_COURSE = 462;
    /**
     * 播放横条音效
     **/
    public static final int PLAY_BAR_SOUND = 463;
    /**
     * 插入软删除阻力训练记录
     **/
    public static final int INSERT_SOFT_DELETED_TRAINING_RECORD = 464;
    /**
     * 1s定时回调
     **/
    public static final int TIMER_TICK_1S = 465;
    /**
     * 刷新课程进度
     **/
    public static final int REFRESH_COURSE_PROGRESS = 466;
    /**
     * 刷新卡路里
     **/
    public static final int REFRESH_CALORIES = 467;
    /**
     * 分享成功
     **/
    public static final int SHARE_SUCCESS = 468;
    /**
     * 删除计划自由课程
     **/
    public static final int DELETE_PLAN_FREE_COURSE = 469;
    /**
     * 删除计划自由课程分组
     **/
    public static final int DELETE_PLAN_FREE_COURSE_GROUP = 470;
    /**
     * 刷新时间
     **/
    public static final int REFRESH_TIME = 471;

    /**
     * 秒表计时
     **/
    public static final int STOPWATCH_TICK = 472;

    /**
     * 执行ANT+功能
     **/
    public static final int EXECUTE_ANT_PLUS = 473;

    /**
     * 选择联系人（语音拨号）
     **/
    public static final int CHOOSE_CONTACT = 474;
}

/*
 * Holds one cached user profile as a Room entity in the user table, keyed by id. The bean
 * constructor flattens a network response into the full constructor. Along the way it pulls three
 * inviter fields out of a nested object and turns the bean's binding flag into an int. Getters and
 * setters expose every field. toString prints every field except that int flag.
 */
package com.norsarex.exinearn.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.norsarex.baselib.utils.StringUtil;
import com.norsarex.exinearn.source.entity.response.UserBean;

@Entity(tableName = "user")
public class User {
    /**
     * Primary key. Because UserDao inserts with REPLACE, storing a User whose id is already
     * present overwrites that row instead of adding a second one.
     */
    @PrimaryKey
    private int id;
    private int createdAt;

    /**
     * String columns can hold null when the bean getters return null. Only the three
     * inviter-derived columns fall back to empty strings, and only when the inviter object is
     * absent.
     */
    @ColumnInfo
    private String mixinId;
    @ColumnInfo
    private String taobaoName;
    @ColumnInfo
    private String nickname;
    @ColumnInfo
    private String avatarUrl;
    @ColumnInfo
    private String areaCode;
    @ColumnInfo
    private String phone;
    @ColumnInfo
    private String from;
    /**
     * Both agreement values are plain ints copied unchanged from the bean; this class never
     * compares them.
     */
    @ColumnInfo
    private int latestAgreement;
    @ColumnInfo
    private int agreementAccepted;
    @ColumnInfo
    private boolean isBindMixin;
    @ColumnInfo
    private boolean isBindTaobao;
    @ColumnInfo
    private boolean hasJdPosition;
    @ColumnInfo
    private boolean hasPddPosition;
    /**
     * balance is stored as text, while pendingBalance and hadBalance are doubles. Any arithmetic
     * across the three needs balance parsed first.
     */
    @ColumnInfo
    private String balance;
    @ColumnInfo
    private double pendingBalance;
    //收益
    @ColumnInfo
    private double hadBalance;
    @ColumnInfo
    private int hadGuide;
    /**
     * hadBtc is text, while hadBtcCny and hadBtcRate are doubles copied exactly as the bean gives
     * them.
     */
    @ColumnInfo
    private String hadBtc;
    @ColumnInfo
    private double hadBtcCny;
    @ColumnInfo
    private double hadBtcRate;
    /**
     * This boolean is copied straight from the bean's isHadBWechat(). The int isBindWechat below
     * is a separate value derived from a different getter.
     */
    @ColumnInfo
    private boolean hadBWechat;
    @ColumnInfo
    private int kol;
    @ColumnInfo
    private int invitersCount;
    /**
     * Filled from the inviter's nickname, or an empty string when the bean has no inviter.
     * inviteAvatarUrl and inviteWechatId follow the same rule.
     */
    @ColumnInfo
    private String inviterName;
    @ColumnInfo
    private int invitation;
    @ColumnInfo
    private int shoppingOrderCount;
    /**
     * The user's own id copied from the bean, distinct from inviteWechatId, which comes from the
     * inviter object.
     */
    @ColumnInfo
    private String wechatId;
    @ColumnInfo
    private String inviteAvatarUrl;
    @ColumnInfo
    private String inviteWechatId;
    @ColumnInfo
    private String email;
    // 1 when the bean reports WeChat as not bound, 0 otherwise
    @ColumnInfo
    private int isBindWechat;

    /**
     * user must be non-null, since a null argument throws NullPointerException at the first
     * getter. getInviter() is called afresh for each of the three inviter fields and tested for
     * null each time.
     */
    public User(UserBean user) {
        // Worked case: take a bean with no inviter whose isBindWechat() is true. It yields empty
        // inviterName, inviteAvatarUrl and inviteWechatId, and isBindWechat is stored as 0.
        // Arguments are passed in the order of the full constructor's parameters, so reordering
        // either list would silently swap fields of the same type.
        this(user.getId(),
                user.getCreatedAt(),
                user.getMixinId(),
                user.getTaobaoName(),
                user.getNickname(),
                user.getAvatarUrl(),
                user.getAreaCode(),
                user.getPhone(),
                user.getFrom(),
                user.getLatestAgreement(),
                user.getAgreementAccepted(),
                user.isBindMixin(),
                user.isBindTaobao(),
                user.isHasJdPosition(),
                user.isHasPddPosition(),
                user.getBalance(),
                user.getPendingBalance(),
                user.getHadBalance(),
                user.getHadGuide(),
                user.getHadBtc(),
                user.getHadBtcCny(),
                user.getHadBtcRate(),
                user.isHadBWechat(),
                user.getKol(),
                user.getInvitersCount(),
                user.getInviter() != null ? StringUtil.getString(user.getInviter().getNickname()) : "",
                user.getInvitation(),
                user.getShoppingOrderCount(),
                user.getWechatId(),
                user.getInviter() != null ? StringUtil.getString(user.getInviter().getAvatarUrl()) : "",
                user.getInviter() != null ? StringUtil.getString(user.getInviter().getWechatId()) : "",
                user.getEmail(),
                !user.isBindWechat() ? 1 : 0
        );
    }

    /**
     * Assigns each argument to the field of the same name, with no validation. Null strings stay
     * null, and the int flag is not limited to 0 or 1.
     */
    public User(int id,
                int createdAt,
                String mixinId,
                String taobaoName,
                String nickname,
                String avatarUrl,
                String areaCode,
                String phone,
                String from,
                int latestAgreement,
                int agreementAccepted,
                boolean isBindMixin,
                boolean isBindTaobao,
                boolean hasJdPosition,
                boolean hasPddPosition,
                String balance,
                double pendingBalance,
                double hadBalance,
                int hadGuide,
                String hadBtc,
                double hadBtcCny,
                double hadBtcRate,
                boolean hadBWechat,
                int kol,
                int invitersCount,
                String inviterName,
                int invitation,
                int shoppingOrderCount,
                String wechatId,
                String inviteAvatarUrl,
                String inviteWechatId,
                String email,
                int isBindWechat) {
        this.id = id;
        this.createdAt = createdAt;
        this.mixinId = mixinId;
        this.taobaoName = taobaoName;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.areaCode = areaCode;
        this.phone = phone;
        this.from = from;
        this.latestAgreement = latestAgreement;
        this.agreementAccepted = agreementAccepted;
        this.isBindMixin = isBindMixin;
        this.isBindTaobao = isBindTaobao;
        this.hasJdPosition = hasJdPosition;
        this.hasPddPosition = hasPddPosition;
        this.balance = balance;
        this.pendingBalance = pendingBalance;
        this.hadBalance = hadBalance;
        this.hadGuide = hadGuide;
        this.hadBtc = hadBtc;
        this.hadBtcCny = hadBtcCny;
        this.hadBtcRate = hadBtcRate;
        this.hadBWechat = hadBWechat;
        this.kol = kol;
        this.invitersCount = invitersCount;
        this.inviterName = inviterName;
        this.invitation = invitation;
        this.shoppingOrderCount = shoppingOrderCount;
        this.wechatId = wechatId;
        this.inviteAvatarUrl = inviteAvatarUrl;
        this.inviteWechatId = inviteWechatId;
        this.email = email;
        this.isBindWechat = isBindWechat;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public String getMixinId() {
        return mixinId;
    }

    public void setMixinId(String mixinId) {
        this.mixinId = mixinId;
    }

    public String getTaobaoName() {
        return taobaoName;
    }

    public void setTaobaoName(String taobaoName) {
        this.taobaoName = taobaoName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getLatestAgreement() {
        return latestAgreement;
    }

    public void setLatestAgreement(int latestAgreement) {
        this.latestAgreement = latestAgreement;
    }

    public int getAgreementAccepted() {
        return agreementAccepted;
    }

    public void setAgreementAccepted(int agreementAccepted) {
        this.agreementAccepted = agreementAccepted;
    }

    public boolean isBindMixin() {
        return isBindMixin;
    }

    public void setBindMixin(boolean bindMixin) {
        isBindMixin = bindMixin;
    }

    public boolean isBindTaobao() {
        return isBindTaobao;
    }

    public void setBindTaobao(boolean bindTaobao) {
        isBindTaobao = bindTaobao;
    }

    public boolean isHasJdPosition() {
        return hasJdPosition;
    }

    public void setHasJdPosition(boolean hasJdPosition) {
        this.hasJdPosition = hasJdPosition;
    }

    public boolean isHasPddPosition() {
        return hasPddPosition;
    }

    public void setHasPddPosition(boolean hasPddPosition) {
        this.hasPddPosition = hasPddPosition;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public double getPendingBalance() {
        return pendingBalance;
    }

    public void setPendingBalance(double pendingBalance) {
        this.pendingBalance = pendingBalance;
    }

    public double getHadBalance() {
        return hadBalance;
    }

    public void setHadBalance(double hadBalance) {
        this.hadBalance = hadBalance;
    }

    public int getHadGuide() {
        return hadGuide;
    }

    public void setHadGuide(int hadGuide) {
        this.hadGuide = hadGuide;
    }

    public String getHadBtc() {
        return hadBtc;
    }

    public void setHadBtc(String hadBtc) {
        this.hadBtc = hadBtc;
    }

    public double getHadBtcCny() {
        return hadBtcCny;
    }

    public void setHadBtcCny(double hadBtcCny) {
        this.hadBtcCny = hadBtcCny;
    }

    public double getHadBtcRate() {
        return hadBtcRate;
    }

    public void setHadBtcRate(double hadBtcRate) {
        this.hadBtcRate = hadBtcRate;
    }

    public boolean isHadBWechat() {
        return hadBWechat;
    }

    public void setHadBWechat(boolean hadBWechat) {
        this.hadBWechat = hadBWechat;
    }

    public int getKol() {
        return kol;
    }

    public void setKol(int kol) {
        this.kol = kol;
    }

    public int getInvitersCount() {
        return invitersCount;
    }

    public void setInvitersCount(int invitersCount) {
        this.invitersCount = invitersCount;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String  inviterName) {
        this.inviterName = inviterName;
    }

    public int getInvitation() {
        return invitation;
    }

    public void setInvitation(int invitation) {
        this.invitation = invitation;
    }

    public int getShoppingOrderCount() {
        return shoppingOrderCount;
    }

    public void setShoppingOrderCount(int shoppingOrderCount) {
        this.shoppingOrderCount = shoppingOrderCount;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getInviteAvatarUrl() {
        return inviteAvatarUrl;
    }

    public void setInviteAvatarUrl(String inviteAvatarUrl) {
        this.inviteAvatarUrl = inviteAvatarUrl;
    }

    public String getInviteWechatId() {
        return inviteWechatId;
    }

    public void setInviteWechatId(String inviteWechatId) {
        this.inviteWechatId = inviteWechatId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the stored int rather than a boolean despite the is prefix. It is 1 or 0 when built
     * from a bean and any value passed in otherwise.
     */
    public int isBindWechat() {
        return isBindWechat;
    }

    /**
     * Takes any int. Callers that later test the flag against 1 or 0 depend on passing only those
     * values.
     */
    public void setBindWechat(int bindWechat) {
        isBindWechat = bindWechat;
    }

    @Override
    public String toString() {
        // Builds a single-line dump with string fields in single quotes. A null string prints as
        // the text null through string concatenation. isBindWechat is not included.
        return "User{" +
                "id=" + id +
                ", createdAt=" + createdAt +
                ", mixinId='" + mixinId + '\'' +
                ", taobaoName='" + taobaoName + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", phone='" + phone + '\'' +
                ", from='" + from + '\'' +
                ", latestAgreement=" + latestAgreement +
                ", agreementAccepted=" + agreementAccepted +
                ", isBindMixin=" + isBindMixin +
                ", isBindTaobao=" + isBindTaobao +
                ", hasJdPosition=" + hasJdPosition +
                ", hasPddPosition=" + hasPddPosition +
                ", balance='" + balance + '\'' +
                ", pendingBalance=" + pendingBalance +
                ", hadBalance=" + hadBalance +
                ", hadGuide=" + hadGuide +
                ", hadBtc='" + hadBtc + '\'' +
                ", hadBtcCny=" + hadBtcCny +
                ", hadBtcRate=" + hadBtcRate +
                ", hadBWechat=" + hadBWechat +
                ", kol=" + kol +
                ", invitersCount=" + invitersCount +
                ", inviterName='" + inviterName + '\'' +
                ", invitation=" + invitation +
                ", shoppingOrderCount=" + shoppingOrderCount +
                ", wechatId='" + wechatId + '\'' +
                ", inviteAvatarUrl='" + inviteAvatarUrl + '\'' +
                ", inviteWechatId='" + inviteWechatId + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}

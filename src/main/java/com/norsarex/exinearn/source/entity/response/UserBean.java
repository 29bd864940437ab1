/*
 * Serializable holder for one user profile: ids and timestamps as ints, contact and account
 * strings, balance figures, binding and feature flags, counts, and a nested InviterBean with a
 * nickname, an avatar and a wechatId. Every field is set only through setters after the implicit
 * constructor, so unset objects are null, numbers are 0 and booleans are false. The fixed
 * serialVersionUID lets Java serialization read stored instances after compatible field changes,
 * but removing or retyping fields can still break them.
 */
package com.norsarex.exinearn.source.entity.response;

import java.io.Serializable;

public class UserBean implements Serializable {
    /**
     * This value is fixed, so Java serialization does not reject stored copies just because the
     * class changed; keep it unchanged unless old serialized data should become unreadable.
     */
    private static final long serialVersionUID = 123456789L;

    /**
     * Reads 0 when never set, which cannot be told apart from a real id of 0.
     */
    private int id;
    /**
     * An int, so its values are limited to the int range, which tops out at 2147483647.
     */
    private int createdAt;
    private String mixinId;
    private String taobaoName;
    /**
     * The field is named isBindMixin, but the accessors are isBindMixin and setBindMixin, so bean
     * tools see the property as bindMixin; isBindTaobao and isBindWechat follow the same pattern.
     */
    private boolean isBindMixin;
    private boolean isBindTaobao;
    private String nickname;
    private String avatarUrl;
    private String areaCode;
    private String phone;
    private String from;
    /**
     * latestAgreement and agreementAccepted are both ints, so they can be compared as numbers, and
     * both read 0 when unset.
     */
    private int latestAgreement;
    private int agreementAccepted;
    /**
     * hasJdPosition and hasPddPosition are read through isHasJdPosition and isHasPddPosition,
     * which keep the has prefix in the property name.
     */
    private boolean hasJdPosition;
    private boolean hasPddPosition;
    /**
     * balance is a String while pendingBalance and hadBalance are doubles, so mixing them needs
     * parsing first; the doubles read 0.0 when unset.
     */
    private String balance;
    private double pendingBalance;
    private double hadBalance;
    /**
     * An int rather than a boolean, which reads 0 when unset.
     */
    private int hadGuide;
    private String hadBtc;//返现节点钱包
    /**
     * hadBtcCny and hadBtcRate are doubles, so they carry binary floating-point rounding; for
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double hadBtcCny;//返现节点余额
    private double hadBtcRate;//返现节点利率
    /**
     * hadBWechat and isBindWechat are two separate booleans, and setting one leaves the other
     * unchanged.
     */
    private boolean hadBWechat;
    private int kol;
    private int invitersCount;
    /**
     * Stays null until setInviter is called, so callers need a null check before reading its
     * fields.
     */
    private InviterBean inviter;
    private int invitation;//邀请人id
    private int shoppingOrderCount;//待付款订单数
    /**
     * Separate from the wechatId of the same name inside InviterBean.
     */
    private String wechatId;
    private String email;
    private boolean isBindWechat;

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

    public InviterBean getInviter() {
        return inviter;
    }

    /**
     * Keeps the object passed in, so later changes to that object show in this user.
     */
    public void setInviter(InviterBean inviter) {
        this.inviter = inviter;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isBindWechat() {
        return isBindWechat;
    }

    public void setBindWechat(boolean bindWechat) {
        isBindWechat = bindWechat;
    }

    /**
     * Must be Serializable, because UserBean serializes its inviter field, and a non-serializable
     * value there would throw NotSerializableException. It declares no serialVersionUID, so Java
     * derives one from the class shape. Changing its members therefore changes that id, which
     * makes older stored UserBeans that have an inviter unreadable.
     */
    public static class InviterBean implements Serializable{

        private String nickname;
        private String avatarUrl;
        private String wechatId;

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

        public String getWechatId() {
            return wechatId;
        }

        public void setWechatId(String wechatId) {
            this.wechatId = wechatId;
        }
    }

}

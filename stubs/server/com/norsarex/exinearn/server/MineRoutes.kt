// Stand-in for the app's backend (test code): profile, phone, email, WeChat and Mixin binding, avatar, the wallet (detail, flows, addresses, SMS, transfers) and the install package (data/mine.json).
package com.norsarex.exinearn.server

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.util.UUID
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

object MineRoutes : Area("mine") {
    private var data = JsonObject()
    /** WalletDetailBean fields (amounts in BTC) by user id; flows and addresses are kept apart. */
    val wallets = HashMap<Int, JsonObject>()
    /** FlowsBean fields (type "rebate" or "withdraw"), newest first, by user id. */
    val flows = HashMap<Int, MutableList<JsonObject>>()
    /** AddressBean fields {id, label, destination} by user id. */
    val addresses = HashMap<Int, MutableList<JsonObject>>()
    /** The number of avatars each user uploaded (their file names). */
    val avatars = HashMap<Int, Int>()
    /** The key of the last code sent to a user's email, by user id and address. */
    private val emailKeys = HashMap<String, String>()
    /** Users who proved their current email in this session (so they may set another). */
    private val emailVerified = HashSet<Int>()
    /** The area code each change-phone code's key was asked for ("" for the current phone). */
    private val phoneKeys = HashMap<String, String>()
    private var nextAddressId = 1

    override fun reset(data: JsonObject) {
        this.data = data
        wallets.clear(); flows.clear(); addresses.clear(); avatars.clear()
        emailKeys.clear(); emailVerified.clear(); phoneKeys.clear()
        nextAddressId = 1
    }

    /** The wallet of [userId]: seeded from the data (or the new user's one) on first use. */
    fun wallet(userId: Int): JsonObject = wallets.getOrPut(userId) {
        val seed = (data.getAsJsonObject("wallets")[userId.toString()] ?: data["newWallet"]).asJsonObject.deepCopy()
        flows[userId] = Json.list(seed, "flows")
        addresses[userId] = Json.list(seed, "addresses").onEach { it.addProperty("id", nextAddressId++) }
        seed.remove("flows"); seed.remove("addresses")
        seed
    }

    private fun btc(o: JsonObject, name: String) = o[name].asBigDecimal

    private fun text(call: Call, name: String): String? = call.json[name]?.takeUnless { it.isJsonNull }?.asString

    override fun routes(r: Router) {
        // ModifyNickname {nickname, wechat_id}: only the fields sent change.
        r.put("api/v1/user/profile", auth = true) { call ->
            val user = UserRoutes.user(call.userId)
            val nickname = text(call, "nickname")
            val wechatId = text(call, "wechat_id")
            if (nickname != null && nickname.isBlank()) return@put Json.fail(422, 422, "昵称不能为空")
            if (wechatId != null && (wechatId.isBlank() || wechatId.length > 20)) return@put Json.fail(422, 422, "请输入正确的微信号")
            nickname?.let { user.addProperty("nickname", it) }
            wechatId?.let { user.addProperty("wechatId", it) }
            Json.ok(call.json)
        }
        // Multipart, the image in the part "avatar" -> AvatarBean {avatarUrl}
        r.post("api/v1/user/avatar", auth = true) { call ->
            if (!call.body.contains("name=\"avatar\"; filename=")) return@post Json.fail(422, 422, "请上传头像")
            val n = avatars.merge(call.userId, 1, Int::plus)
            val url = StubServer.url + "avatar/${call.userId}-$n.jpg"
            UserRoutes.user(call.userId).addProperty("avatarUrl", url)
            Json.ok(JsonObject().apply { addProperty("avatarUrl", url) })
        }
        // SendSms {area_code, phone}: none -> a code to the current phone, else to the new one (not another user's).
        r.post("api/v1/change-phone/send_sms", auth = true) { call ->
            val user = UserRoutes.user(call.userId)
            val phone = text(call, "phone")
            val areaCode = text(call, "area_code") ?: ""
            if (phone != null && UserRoutes.byPhone(areaCode, phone) != null) return@post Json.fail(422, 422, "该手机号已注册")
            val key = StubServer.sendCode(phone ?: user["phone"].asString)
            phoneKeys[key] = if (phone == null) "" else areaCode
            Json.ok(JsonObject().apply { addProperty("key", key) })
        }
        // ChangePhone {old_phone_key, old_phone_code, new_phone_key, new_phone_code}: the new number is the one the new key was sent to.
        r.post("api/v1/change-phone", auth = true) { call ->
            val user = UserRoutes.user(call.userId)
            val oldKey = text(call, "old_phone_key")
            val newKey = text(call, "new_phone_key")
            if (phoneKeys[oldKey] != "" || StubServer.checkCode(oldKey, text(call, "old_phone_code")) != user["phone"].asString)
                return@post Json.fail(422, 422, "原手机号验证码错误")
            val areaCode = phoneKeys[newKey]?.takeIf { it.isNotEmpty() }
            val phone = StubServer.checkCode(newKey, text(call, "new_phone_code"))
            if (areaCode == null || phone == null) return@post Json.fail(422, 422, "新手机号验证码错误")
            user.addProperty("areaCode", areaCode)
            user.addProperty("phone", phone)
            Json.ok()
        }
        r.post("api/v1/send_email_code", auth = true) { call ->
            val email = call.form("email") ?: ""
            if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return@post Json.fail(422, 422, "邮箱格式不正确")
            emailKeys["${call.userId}:$email"] = StubServer.sendCode(email)
            Json.ok()
        }
        // The current email with its code proves it; another one with its code becomes the email (after the
        // current one was proved, when there is one).
        r.post("api/v1/set_email", auth = true) { call ->
            val user = UserRoutes.user(call.userId)
            val email = call.form("email") ?: ""
            val current = user["email"]?.takeUnless { it.isJsonNull }?.asString ?: ""
            if (StubServer.checkCode(emailKeys["${call.userId}:$email"], call.form("code")) != email)
                return@post Json.fail(422, 422, "验证码错误")
            if (email == current) {
                emailVerified.add(call.userId)
                return@post Json.ok()
            }
            if (current.isNotEmpty() && !emailVerified.remove(call.userId)) return@post Json.fail(422, 422, "请先验证当前邮箱")
            user.addProperty("email", email)
            Json.ok()
        }
        r.put("api/v1/user/bind/wechat", auth = true) { call ->
            val wechatId = call.form("wechat_id")
            if (wechatId.isNullOrEmpty()) return@put Json.fail(422, 422, "微信授权失败")
            UserRoutes.user(call.userId).addProperty("isBindWechat", true)
            Json.ok()
        }
        r.put("api/v1/user/unbind/wechat", auth = true) { call ->
            UserRoutes.user(call.userId).addProperty("isBindWechat", false)
            Json.ok()
        }
        r.get("api/v1/mixin/oauth/path", auth = true) { call ->
            Json.ok(JsonObject().apply { addProperty("url", StubServer.url + "mixin/oauth/authorize?user=" + call.userId) })
        }
        // The install package of app_version's link, e.g. download/exinearn-1.6.0.apk.
        r.get("download/{name}") {
            MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(Buffer().write(data["apk"].asString.toByteArray()))
        }

        r.get("api/v1/wallet/detail", auth = true) { call ->
            val detail = wallet(call.userId).deepCopy()
            detail.add("flows", Json.gson.toJsonTree(flows.getValue(call.userId).take(10)))
            Json.ok(detail)
        }
        r.get("api/v1/wallet/flow", auth = true) { call ->
            wallet(call.userId)
            Json.page(call, flows.getValue(call.userId).filter { it["type"].asString == call.query("type") })
        }
        r.post("api/v1/wallet/send_sms", auth = true) { call ->
            val key = StubServer.sendCode(UserRoutes.user(call.userId)["phone"].asString)
            Json.ok(JsonObject().apply { addProperty("key", key) })
        }
        r.get("api/v1/wallet/address/index", auth = true) { call ->
            wallet(call.userId)
            Json.ok(addresses.getValue(call.userId))
        }
        // InsertAddress {label, destination} -> AddressBean
        r.post("api/v1/wallet/address", auth = true) { call ->
            wallet(call.userId)
            val label = text(call, "label")
            val destination = text(call, "destination")
            if (label.isNullOrBlank() || destination.isNullOrBlank()) return@post Json.fail(422, 422, "请填写地址名称和收款地址")
            val address = JsonObject().apply {
                addProperty("id", nextAddressId++); addProperty("label", label); addProperty("destination", destination)
            }
            addresses.getValue(call.userId).add(address)
            Json.ok(address)
        }
        r.delete("api/v1/wallet/address/{id}", auth = true) { call ->
            wallet(call.userId)
            if (!addresses.getValue(call.userId).removeIf { it["id"].asString == call.path("id") })
                return@delete Json.fail(404, 404, "地址不存在")
            Json.ok()
        }
        // The fee of a withdrawal to this address -> AddressFeeBean {fee} (BTC)
        r.get("api/v1/wallet/address/{id}", auth = true) { call ->
            wallet(call.userId)
            if (addresses.getValue(call.userId).none { it["id"].asString == call.path("id") })
                return@get Json.fail(404, 404, "地址不存在")
            Json.ok(JsonObject().apply { add("fee", data["addressFee"]) })
        }
        // TransferWallet {is_mixin, address_id, code, amount (BTC), key} -> TransferWalletBean {is_sent}:
        // the code sent to the user's phone, an amount within the limits, amount and fee within the balance.
        r.post("api/v1/wallet/transfer", auth = true) { call ->
            val user = UserRoutes.user(call.userId)
            val wallet = wallet(call.userId)
            if (StubServer.checkCode(text(call, "key"), text(call, "code")) != user["phone"].asString)
                return@post Json.fail(422, 422, "验证码错误")
            val isMixin = call.json["is_mixin"]?.asBoolean ?: false
            val address = addresses.getValue(call.userId).firstOrNull { it["id"].asString == text(call, "address_id") }
            if (isMixin && !user["isBindMixin"].asBoolean) return@post Json.fail(422, 422, "请先绑定 Mixin 钱包")
            if (!isMixin && address == null) return@post Json.fail(422, 422, "请选择收款地址")
            val amount = text(call, "amount")?.toBigDecimalOrNull() ?: BigDecimal.ZERO
            val fee = if (isMixin) BigDecimal.ZERO else data["addressFee"].asBigDecimal
            if (amount < btc(wallet, "transferMin") || amount > btc(wallet, "transferMax"))
                return@post Json.fail(422, 422, "提现金额超出范围")
            val balance = btc(wallet, "currentAmount")
            if (amount + fee > balance) return@post Json.fail(422, 422, "余额不足")
            wallet.addProperty("currentAmount", balance - amount - fee)
            wallet.addProperty("todayTransferCount", wallet["todayTransferCount"].asInt + 1)
            val traceId = UUID.randomUUID().toString()
            flows.getValue(call.userId).add(0, JsonObject().apply {
                addProperty("assetSymbol", "BTC"); addProperty("allAmount", amount.negate().toPlainString())
                addProperty("allCnyAmount", "0"); addProperty("status", if (isMixin) "已到账" else "处理中")
                addProperty("type", "withdraw"); addProperty("createdAt", StubServer.now())
                addProperty("remark", if (isMixin) "提现到 Mixin 钱包" else "提现到 " + address!!["label"].asString)
                addProperty("fee", fee.toPlainString()); addProperty("traceId", traceId)
                addProperty("link", StubServer.url + "mixin/snapshots/" + traceId)
            })
            Json.ok(JsonObject().apply { addProperty("is_sent", isMixin) })
        }
    }
}

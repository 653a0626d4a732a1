/*
 * Checks how ErrorCodeParser turns a response's err_code into user text. Codes fall into groups,
 * each with its own text, followed by the code in brackets.
 */
package com.zennetra.sdk.internal.net

import host.AppRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppRunner::class)
class ErrorCodeParserTest {
    private fun message(code: Int) = ErrorCodeParser.parseMessage(JSONObject().put("err_code", code))

    @Test
    fun eachGroupGivesItsTextWithTheCode() {
        assertEquals("该账号登录已过期，请重新登录 [10025]", message(10025))
        assertEquals("登录凭证已失效，请重新登录 [10107]", message(ErrorCodeParser.JWT_FAIL))
        assertEquals("登录验证码错误或已过期，请重新输入或重新获取验证码 [11003]", message(11003))
        assertEquals("应用信息不存在 [12002]", message(12002))
        assertEquals("短信发送失败 [14008]", message(14008))
        assertEquals("绑定失败 [10021]", message(10021))
    }

    @Test
    fun unknownOrMissingCodesGiveTheRequestErrorText() {
        // combineErrorMessage gives null for a code it does not know, and parseMessage then falls
        // back to the request-failure text. A missing err_code is reported as -1.
        assertNull(ErrorCodeParser.combineErrorMessage(JSONObject().put("err_code", 10004)))
        assertEquals("请求失败，请稍后再试 [10004]", message(10004))
        assertEquals("请求失败，请稍后再试 [-1]", ErrorCodeParser.parseMessage(JSONObject()))
    }
}

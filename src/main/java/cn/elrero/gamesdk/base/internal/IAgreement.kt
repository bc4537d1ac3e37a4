package cn.elrero.gamesdk.base.internal

/**
 * ClassName: IAgreement
 * 隐私协议授权回调
 */
interface IAgreement {

    /**
     * isGranted is false when the user refuses the agreement.
     */
    fun onRequestAgreement(isGranted: Boolean)

}

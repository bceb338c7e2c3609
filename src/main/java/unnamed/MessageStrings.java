package unnamed;

/**
 * The notes of the card payment screen.
 */
public class MessageStrings {
	public static final String infoText = "支付说明：\n"
			+ "1. 请使用本人的银行卡支付，并填写该卡在银行预留的持卡人姓名、证件号码和手机号。\n"
			+ "2. 有效期请按卡面上的月年填写，如卡面为08/15，请填写0815。\n"
			+ "3. CVV2为卡背面签名栏后的三位数字。\n"
			+ "4. 支付过程中将向您的手机发送短信验证码，请注意查收。";
}

/*
 * Holds the Traditional Chinese texts chosen when the locale equals Locale.TRADITIONAL_CHINESE,
 * laid out in the same index order as the other locale tables.
 */
package com.iflytek.cloud.strings;

public class TraditionalChineseStrings
{
	/**
	 * The first two entries repeat the English link text rather than a Chinese one.
	 */
	public static String [] dialogTexts ={
		"Powered by <a href=\"http://docs.example/help.html\">Acme</a> ",
		"http://docs.example/help.html",
		"知道了",
		"詳細",		
		"取消",
		"說完了",
		"設置",
		"更多",
		"重新說話",
		"重試",
		"錄音回放",
		"重新獲取結果",		
		"1.請保持語速適中\n2.距離麥克風10釐米左右\n3.請在相對安靜環境下使用\n4.一次可以說幾句話哦",
		"1.請保持語速適中\n2.距離麥克風10釐米左右\n3.請在相對安靜環境下使用\n",	
		};
	
	public static String [] statusTexts ={
		"使用幫助",
		"正在連接服務器...",		
		"請說出內容",
		"正在獲取內容...",		
		"正在獲取音頻...",	
		"出錯",	
    	"Acme語音合成",
    	"正在上傳數據",
	};
	
	/**
	 * Holds 33 entries like the other tables, so error indices 1 to 32 resolve in every locale.
	 */
	public static String [] errorTexts={
			"",	//0
	     	"沒有檢查到網絡",
	     	"網絡連接超時",
	     	"網絡連接發生異常",
	     	"未設置有效權限",
	     	"無法解析的結果",
	     	"無法連接服務，請檢查網絡",
	     	"無效的參數",
	        "發生未知錯誤",
	    	"啟動錄音失敗",	//啟動錄音錯誤		
	    	"沒有匹配的結果",
	    	"您好像沒有說話哦",
			"無法支持的編碼格式",
			"無有效的文本信息",
			"無法讀寫文件",
			"播放音頻錯誤",
			"內存不足",   //內存不足
			"文本過長",   //文本過長
			"用戶校驗失敗",   //用戶校驗失敗
			"網絡繁忙，請稍後",
			"上傳數據格式不正確",   //上傳數據格式不正確
			"未找到有效的語法文件",
			"無法找到本地資源",
			"無效的用戶名",
			"密碼錯誤",
			"未經授權的語音應用",
			"系統未安裝瀏覽器，請安裝后再查看",
			"引擎繁忙，請稍候",
			"引擎初始化失敗",
			"組件未安裝",
			"本地引擎錯誤",
			"腳本運行錯誤",
			 "無效的授權",
	};
	
	public static String [] errorCodeTexts=
	{
		"錯誤碼",
		"發生未知錯誤",   
		
	};
}

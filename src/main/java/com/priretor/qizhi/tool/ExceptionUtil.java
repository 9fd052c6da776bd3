/*
 * Maps an exception to a short Chinese message for display, covering mostly network, SSL and
 * parsing failures. convertToString tests the exception against a chain of instanceof checks and
 * returns the first matching message, and the static fields hold those messages. Anything that
 * matches no check falls back to 未知错误, while a plain IOException keeps its own message.
 */
package com.priretor.qizhi.tool;

import com.google.gson.JsonSyntaxException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.WriteAbortedException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedByInterruptException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import org.apache.http.conn.ConnectTimeoutException;

public class ExceptionUtil {
	
	/**
	 * These are the messages for each kind of exception; some texts repeat, such as unknown_host
	 * and unknown_service, so the text alone does not tell those cases apart.
	 */
	static String unknown = "未知错误";
	static String unknown_host = "未找到目标服务器";
	static String unknown_01 = "未知错误01";
	static String no_route_to_host = "未路由到目标服务器";
	static String unknown_service = "未找到目标服务器";
	static String connect_exception = "连接异常";
	static String time_out = "操作超时";
	static String connect_time_out = "连接超时.";
	static String socket_time_out = "连接超时。";
	static String eofe = "数据中断";
	static String http_retry = "请求重试异常";
	static String malformed_url = "URL格式错误";
	static String protocol = "通讯协议错误";
	static String ssl_hand_shake = "ssl连接异常";
	static String ssl_key = "ssl密钥错误";
	static String ssl_peer_unverified = "ssl身份验证异常";
	static String socket = "socket通信异常";
	static String ssl_protocol = "ssl协议错误";
	static String write_aborted = "写操作中断异常";
	static String bind = "绑定异常";
	static String closed_by_interrupt = "关闭中断异常";
	static String ssl = "ssl异常";
	static String interrupted_io = "io中断";
	static String request_canceled = "访问已取消";
	
	public static String convertToString(Exception e){
		// A null exception gets 未知错误01, which differs from the 未知错误 used for unrecognised types.
		if(e==null){return unknown_01;}
		// The order matters because the checks run from subclass to superclass: ConnectException
		// and BindException are tested before their parent SocketException, SocketTimeoutException
		// before InterruptedIOException, and SSLHandshakeException before SSLException. Moving a
		// parent check higher would hide the more specific message.
		if(e instanceof UnknownHostException){
			 return unknown_host;
		}else if(e instanceof NoRouteToHostException){
			 return no_route_to_host;
		}else if(e instanceof UnknownServiceException){
			 return unknown_service;
		}else if(e instanceof ConnectException){
			 return connect_exception;
		}else if(e instanceof TimeoutException){
			return time_out;
		}else if(e instanceof ConnectTimeoutException){
			 return connect_time_out;
		}else if(e instanceof SocketTimeoutException){
			 return socket_time_out;
		}else if(e instanceof EOFException){
			 return eofe;
		}else if(e instanceof HttpRetryException){
			 return http_retry;
		}else if(e instanceof MalformedURLException){
			 return malformed_url;
		}else if(e instanceof ProtocolException){
			 return protocol;
		}else if(e instanceof SSLHandshakeException){
			 return ssl_hand_shake;
		}else if(e instanceof SSLKeyException){
			return ssl_key;
		}else if(e instanceof SSLPeerUnverifiedException){return ssl_peer_unverified;
		}else if(e instanceof BindException){return bind;
		}else if(e instanceof SocketException){return socket;
		}else if(e instanceof SSLProtocolException){return ssl_protocol;
		}else if(e instanceof WriteAbortedException){return write_aborted;
		}else if(e instanceof ClosedByInterruptException){return closed_by_interrupt;
		}else if(e instanceof SSLException){return ssl;
		}else if(e instanceof InterruptedIOException){return interrupted_io;
		}else if(e instanceof RequestCanceledException){return request_canceled;
		}else if(e instanceof JsonSyntaxException){return json_syntax;
		}else if(e instanceof IOException){return e.getMessage();
		}
		
		
		// Reached only by exceptions outside the chain; an IOException subclass not listed above
		// stops earlier and returns its own getMessage(), which is null if no message was set.
		return unknown;
	}
	/**
	 * Declared after the method but still initialised when the class loads, before convertToString
	 * can run.
	 */
	private static String json_syntax="JSON解析错误";
}

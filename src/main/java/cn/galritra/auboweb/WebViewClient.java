/*
 * A web client that adds nothing to its middleware base class.
 */
package cn.galritra.auboweb;

public class WebViewClient extends MiddlewareWebClientBase {

}

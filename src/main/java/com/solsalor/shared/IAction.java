package com.solsalor.shared;

/**
 * A unit of work that travels between client and server under its id.
 */
public interface IAction extends ITranscodable {

    Integer getId();

    ProductVersion getSupportedMinimumProductVersion();

    void acceptContext(IContext context);

    IContext getContext();

    String toActionUrl();
}

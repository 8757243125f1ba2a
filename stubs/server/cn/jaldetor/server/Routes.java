/* Part of the stand-in server (see ApiServer): each area of the app registers its endpoints here. */
package cn.jaldetor.server;

public interface Routes {

    void register(ApiServer server);

    /** Every area's endpoints, registered when the server starts. */
    Routes[] ALL = {
            new AddressRoutes(),
            new AuthRoutes(),
            new CoreRoutes(),
            new CartRoutes(),
            new NationwideRoutes(),
            new HomeRoutes(),
            new MineRoutes(),
            new CheckoutRoutes(),
            new WalletRoutes(),
            new VipRoutes(),
            new OrderRoutes(),
            new GrouponRoutes(),
            new MainRoutes(),
            new PictureRoutes(),
    };
}

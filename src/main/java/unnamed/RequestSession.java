/*
 * Specializes BaseSession for Request3, Handler2 and Response2, building each through factory
 * methods; received text is ignored.
 */
package unnamed;

public class RequestSession extends BaseSession<Request3,Handler2,Response2> {
	
	public RequestSession(Connection connection, Config config, ConnectionListener listener) {
		super(15457, connection, config, listener);
	}

	@Override
	public Handler2 createHandler() {
		return new Handler2(this);
	}
	
	@Override
	public void onReceive(String data) { }

	@Override
	public Request3 createRequest() {
		// Passes on the connection, config, listener and port fields inherited from BaseSession.
		return new Request3(connection, config, listener, port);
	}

	@Override
	public Response2 createResponse() {
		return new Response2(responseSource, responseTarget);
	}
}

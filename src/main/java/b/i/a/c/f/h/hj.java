/*
 * Unpacks numbered incoming calls from Parcel data and routes each one either to a method on yi or
 * straight to the kg held in yi.b_4. For every code, y0 first reads a request object with f3.a and
 * that type's CREATOR, then reads a callback binder and turns it into an fj. Eighteen codes hand
 * the request and callback to a yi method unchanged. The other fourteen check fields with
 * Preconditions, wrap the callback in a ui built with yi.a_4, and pass the work to client.a_4 or
 * client.a. Codes 122, 130 and 133 first consult and update the ik in yi.c under a string key, and
 * may end the call there without building a request.
 */
package b.i.a.c.f.h;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

/**
 * The descriptor string given to the g2 constructor names the service interface these transaction
 * codes belong to. Every case in y0 casts this to yi, so any concrete subclass must be a yi or the
 * cast throws ClassCastException.
 */
public abstract class hj extends g2 implements jj {
  public hj() {
    super("com.google.firebase.auth.api.internal.IFirebaseAuthService");
  }

  // Dispatches an incoming transaction code to the matching service call.
  @Override
  public final boolean y0(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // Declared once and shared by all cases, since only one case runs per call. It stays null
    // whenever the caller wrote a null binder, and the delegating cases pass that null on
    // unchanged.
    fj callback = null;
    // Codes with no case here, such as 110, 118 and 125, fall through to default.
    switch (code) {
      case 101:
        {
          // The read order has to match the order the sender wrote: request object first, then the
          // callback binder. Reading them the other way round would misparse the parcel.
          vc request = f3.a(data, vc.CREATOR);
          // readStrongBinder returns null when the sender wrote a null binder, which is why the
          // lookup below is guarded.
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            // queryLocalInterface returns the callback object itself when it lives in this
            // process, and null otherwise. So a local caller's fj is used directly, and every
            // other binder is wrapped in a new dj.
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).K(request, callback);
          break;
        }
      // Code 102 is handled inline instead of being delegated. It needs a non-null request with
      // non-empty p and a non-null callback, otherwise Preconditions throws before anything is
      // sent.
      case 102:
        {
          td request = f3.a(data, td.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          yi authRpcClient = (yi) this;
          Preconditions.checkNotNull(request);
          Preconditions.checkNotEmpty(request.p);
          Preconditions.checkNotNull(callback);
          // Only p is checked; q goes into the mm unchecked and may be null or empty.
          mm apiRequest =
              new mm(
                  request.p,
                  request.q);
          kg client = authRpcClient.b_4;
          // Every inline case builds its listener the same way, pairing the callback with the
          // static yi.a_4.
          ui listener = new ui(callback, yi.a_4);
          Preconditions.checkNotNull(apiRequest);
          Preconditions.checkNotNull(listener);
          // The sf receives both the client and the listener, and the call goes straight to
          // client.a_4.q without a string key.
          client.a_4.q(apiRequest, new sf(client, listener));
          break;
        }
      case 103:
        {
          rd request = f3.a(data, rd.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).J(request, callback);
          break;
        }
      case 104:
        {
          le request = f3.a(data, le.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).N(request, callback);
          break;
        }
      // Code 105 takes two required strings. Both are checked before and again after they are
      // copied into locals.
      case 105:
        {
          ec request = f3.a(data, ec.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          yi authRpcClient = (yi) this;
          Preconditions.checkNotNull(request);
          Preconditions.checkNotEmpty(request.p);
          Preconditions.checkNotEmpty(request.q);
          Preconditions.checkNotNull(callback);
          kg client = authRpcClient.b_4;
          String first = request.p;
          String second = request.q;
          ui listener = new ui(callback, yi.a_4);
          Preconditions.checkNotEmpty(first);
          Preconditions.checkNotEmpty(second);
          Preconditions.checkNotNull(listener);
          // The gg carries the second string q, while the first string p becomes the key given to
          // client.a. For example, p "A" and q "B" give client.a("A", new gg(client, "B",
          // listener)).
          gg handler = new gg(
              client,
              second,
              listener);

          client.a(
              first,
              handler);
          break;
        }
      // Codes 106 through 112 only delegate. Whatever the yi method does with a null callback is
      // up to that method.
      case 106:
        {
          gc request = f3.a(data, gc.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).M(request, callback);
          break;
        }
      case 107:
        {
          mc request = f3.a(data, mc.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).o0(request, callback);
          break;
        }
      case 108:
        {
          vd request = f3.a(data, vd.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).f0(request, callback);
          break;
        }
      case 109:
        {
          xc request = f3.a(data, xc.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).c(request, callback);
          break;
        }
      case 111:
        {
          zc request = f3.a(data, zc.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).g0(request, callback);
          break;
        }
      case 112:
        {
          bd request = f3.a(data, bd.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).b0(request, callback);
          break;
        }
      // Code 113 needs only p. The mf handler gets the client and listener, and p becomes the key
      // for client.a.
      case 113:
        {
          he request = f3.a(data, he.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          yi authRpcClient = (yi) this;
          Preconditions.checkNotNull(request);
          Preconditions.checkNotEmpty(request.p);
          Preconditions.checkNotNull(callback);
          kg client = authRpcClient.b_4;
          String first = request.p;
          ui listener = new ui(callback, yi.a_4);

          Preconditions.checkNotEmpty(first);
          Preconditions.checkNotNull(listener);
          mf handler = new mf(client, listener);

          client.a(first, handler);
          break;
        }
      // Code 114 uses the same shape as 105, but the roles are swapped.
      case 114:
        {
          je request = f3.a(data, je.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          yi authRpcClient = (yi) this;
          Preconditions.checkNotNull(request);
          Preconditions.checkNotEmpty(request.p);
          Preconditions.checkNotEmpty(request.q);
          Preconditions.checkNotNull(callback);
          kg client = authRpcClient.b_4;
          String first = request.p;
          String second = request.q;
          ui listener = new ui(callback, yi.a_4);

          Preconditions.checkNotEmpty(first);
          Preconditions.checkNotEmpty(second);
          Preconditions.checkNotNull(listener);
          // Here the handler receives the first string p, and the second string q is the key for
          // client.a. With p "A" and q "B", the call is client.a("B", new of(client, "A",
          // listener)), the reverse of code 105.
          of handler = new of(
              client,
              first,
              listener);

          client.a(
              second,
              handler);
          break;
        }
      case 115:
        {
          fd request = f3.a(data, fd.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).s(request, callback);
          break;
        }
      case 116:
        {
          pd request = f3.a(data, pd.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).g(request, callback);
          break;
        }
      // Code 117 mirrors 113, with an ag handler keyed on the non-empty p.
      case 117:
        {
          oc request = f3.a(data, oc.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          yi authRpcClient = (yi) this;
          Preconditions.checkNotNull(request);
          Preconditions.checkNotEmpty(request.p);
          Preconditions.checkNotNull(callback);
          kg client = authRpcClient.b_4;
          String first = request.p;
          ui listener = new ui(callback, yi.a_4);

          Preconditions.checkNotEmpty(first);
          Preconditions.checkNotNull(listener);
          ag handler = new ag(client, listener);

          client.a(first, handler);
          break;
        }
      case 119:
        {
          ic request = f3.a(data, ic.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).u(request, callback);
          break;
        }
      // Code 120 checks p but not q, so apiRequest.x may be set to null or empty.
      case 120:
        {
          cc request = f3.a(data, cc.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          yi authRpcClient = (yi) this;
          Preconditions.checkNotNull(request);
          Preconditions.checkNotEmpty(request.p);
          Preconditions.checkNotNull(callback);
          kg client = authRpcClient.b_4;
          String first = request.p;
          String second = request.q;
          ui listener = new ui(callback, yi.a_4);

          Preconditions.checkNotEmpty(first);
          Preconditions.checkNotNull(listener);
          // The zl is filled in field by field after construction. checkNotEmpty returns its
          // argument, so t receives the validated p.
          zl apiRequest = new zl();
          apiRequest.t = Preconditions.checkNotEmpty(first);
          apiRequest.x = second;
          // Unlike most handlers here, ig is given only the listener and not the client.
          ig handler = new ig(listener);

          client.a_4.k(apiRequest, handler);
          break;
        }
      // Code 121 requires p and q to be non-empty. The third string r is passed into the tl
      // unchecked.
      case 121:
        {
          kc request = f3.a(data, kc.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          yi authRpcClient = (yi) this;
          Preconditions.checkNotNull(request);
          Preconditions.checkNotEmpty(request.p);
          Preconditions.checkNotEmpty(request.q);
          Preconditions.checkNotNull(callback);
          kg client = authRpcClient.b_4;
          String first = request.p;
          String second = request.q;
          String third = request.r;

          ui listener = new ui(callback, yi.a_4);

          Preconditions.checkNotEmpty(first);
          Preconditions.checkNotEmpty(second);
          Preconditions.checkNotNull(listener);
          tl apiRequest = new tl(first, second, third);

          // The ef wraps only the listener and goes straight to client.a_4.i.
          client.a_4.i(
              apiRequest, new ef(listener));
          break;
        }
      // Code 122 carries its payload as a wl in request.p. checkNotNull throws if that is null and
      // otherwise returns it.
      case 122:
        {
          ld request = f3.a(data, ld.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          yi authRpcClient = (yi) this;
          Preconditions.checkNotNull(callback);
          Preconditions.checkNotNull(request);
          wl apiRequest =
              Preconditions.checkNotNull(
                  request.p);
          // The wl's p string is the key for every call on yi.c below and is handed to the fk.
          final String signedUpSomething = apiRequest.p;
          final ui listener =
              new ui(
                  callback,
                  yi.a_4);

          // The duration and the option flag come from apiRequest.q and apiRequest.v. They feed
          // both yi.z0 and c.e.
          long duration = apiRequest.q;
          boolean option = apiRequest.v;
          // When c.f reports the key, r decides the path. If r is false, c.c gets the listener and
          // the key, and the break skips the request entirely, though the reply is still written.
          // If r is true, c.d is called on the key and processing continues as if the key were
          // unknown.
          if (authRpcClient
              .c
              .f(signedUpSomething)) {
            if (!apiRequest.r) {
              authRpcClient
                  .c
                  .c(
                      listener, signedUpSomething);
              break;
            }
            authRpcClient
                .c
                .d(signedUpSomething);
          }

          // The duration and option are given to yi.z0, and when it returns true the request's x
          // field gets a new lk built from c.a(). When it returns false, x keeps whatever the wl
          // already held.
          if (yi.z0(
              duration, option)) {
            apiRequest.x =
                new lk(
                    authRpcClient
                        .c
                        .a());
          }

          // The key is registered with c.e, along with the listener, duration and option, before
          // the request is sent. c.f therefore sees it on any later call that arrives before the
          // response.
          authRpcClient
              .c
              .e(signedUpSomething, listener, duration, option);
          kg client =
              authRpcClient.b_4;
          ik local =
              authRpcClient.c;
          // The fk is given yi.c, the listener and the key, so the response path can reach the
          // same ik entry under the same key. The ff wraps it for client.a_4.j.
          fk cachingListener =
              new fk(
                  local,
                  listener,
                  signedUpSomething);

          // The emptiness check on p comes only here, after c.f, c.d and c.e have already been
          // called with that key.
          Preconditions.checkNotEmpty(apiRequest.p);
          Preconditions.checkNotNull(cachingListener);
          client.a_4.j(
              apiRequest,
              new ff(cachingListener));
          break;
        }
      case 123:
        {
          zd request = f3.a(data, zd.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).R(request, callback);
          break;
        }
      case 124:
        {
          dd request = f3.a(data, dd.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).S(request, callback);
          break;
        }
      case 126:
        {
          hd request = f3.a(data, hd.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).r0(request, callback);
          break;
        }
      case 127:
        {
          nd request = f3.a(data, nd.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).C(request, callback);
          break;
        }
      case 128:
        {
          jd request = f3.a(data, jd.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).m0(request, callback);
          break;
        }
      case 129:
        {
          xd request = f3.a(data, xd.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          ((yi) this).V(request, callback);
          break;
        }
      // Code 130 follows the same flow as 122. Here the key is request.q, the early-exit flag is
      // request.t, and the duration and option are request.s and request.x.
      case 130:
        {
          be request = f3.a(data, be.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          yi authRpcClient = (yi) this;
          Preconditions.checkNotNull(request);
          Preconditions.checkNotNull(callback);
          long duration = request.s;
          boolean option = request.x;
          String signedUpSomething = request.q;
          ui listener = new ui(callback, yi.a_4);

          // When the key is already known and t is false, the request goes to c.c and the case
          // ends. No dm is built and the q check below is never reached.
          if (authRpcClient
              .c
              .f(signedUpSomething)) {

            if (!request.t) {
              authRpcClient
                  .c
                  .c(
                      listener, signedUpSomething);
              break;
            }
            authRpcClient
                .c
                .d(signedUpSomething);
          }
          // This check runs only on the path that goes on to build the request.
          Preconditions.checkNotEmpty(request.q);
          // The dm takes request fields p, q, r, w and v in that order. Only q is checked for
          // emptiness.
          dm apiRequest =
              new dm(
                  request.p,
                  request.q,
                  request.r,
                  request.w,
                  request.v);

          if (yi.z0(
              duration, option)) {
            // As in 122, yi.z0 decides whether the request gets an lk. Here it is stored in the
            // dm's v field.
            apiRequest.v =
                new lk(
                    authRpcClient
                        .c
                        .a());
          }

          authRpcClient
              .c
              .e(signedUpSomething, listener, duration, option);
          kg client =
              authRpcClient.b_4;
          ik local =
              authRpcClient.c;
          fk cachingListener = new fk(local, listener, signedUpSomething);

          Preconditions.checkNotNull(apiRequest);
          Preconditions.checkNotNull(cachingListener);
          // The fk is wrapped in an rf and sent through client.a_4.n.
          client.a_4.n(
              apiRequest,
              new rf(cachingListener));
          break;
        }
      case 131:
        {
          fe request = f3.a(data, fe.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          // Code 131 has the same shape as 105: a qf holding the second string, keyed on the
          // first. Here the checks on p and q happen only once, after the listener is created.
          yi authRpcClient = (yi) this;
          Preconditions.checkNotNull(request);
          Preconditions.checkNotNull(callback);
          kg client = authRpcClient.b_4;
          String first = request.p;
          String second = request.q;
          ui listener = new ui(callback, yi.a_4);

          Preconditions.checkNotEmpty(first);
          Preconditions.checkNotEmpty(second);
          Preconditions.checkNotNull(listener);
          qf handler = new qf(client, second, listener);

          client.a(first, handler);
          break;
        }
      // Code 132 reads a b.i.c.q.b0 from request.p. Its q and p must be non-empty, otherwise
      // Preconditions throws.
      case 132:
        {
          rc request = f3.a(data, rc.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          yi authRpcClient = (yi) this;
          Preconditions.checkNotNull(request);
          Preconditions.checkNotNull(callback);
          kg client = authRpcClient.b_4;
          b.i.c.q.b0 info = request.p;
          Preconditions.checkNotEmpty(info.q);
          Preconditions.checkNotEmpty(info.p);
          // The tk is built from request.q, info.p, info.q and request.r.
          tk apiRequest =
              new tk(
                  request.q, info.p, info.q,
                  request.r);

          // request.q serves twice, as the first tk argument and as the key for client.a. It is
          // not checked for emptiness.
          String key = request.q;

          ui listener = new ui(callback, yi.a_4);

          Preconditions.checkNotNull(apiRequest);
          Preconditions.checkNotNull(listener);
          // The uf carries the client, the built request and the listener, and is handed to
          // client.a under that key.
          client.a(key, new uf(client, apiRequest, listener));
          break;
        }
      // Code 133 repeats the 122 and 130 flow. The key, info.s, comes from the b.i.c.q.d0 in
      // request.p, and the early-exit flag is request.t.
      case 133:
        {
          de request = f3.a(data, de.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          final yi authRpcClient = (yi) this;
          Preconditions.checkNotNull(request);
          Preconditions.checkNotNull(callback);
          b.i.c.q.d0 info =
              request.p;
          final String signedUpSomething = info.s;
          final ui listener =
              new ui(callback, yi.a_4);
          // Here too the key goes to c.f before it is checked. A known key with t false ends the
          // case after c.c.
          if (authRpcClient.c.f(
              signedUpSomething)) {
            if (!request.t) {
              authRpcClient.c.c(listener, signedUpSomething);
              break;
            }
            authRpcClient.c.d(signedUpSomething);
          }
          long duration = request.s;
          boolean option = request.x;
          // On the continuing path, info.s must be non-empty.
          Preconditions.checkNotEmpty(info.s);
          // The fm takes request.q, info.p, info.s, request.r, request.w and request.v in that
          // order.
          fm apiRequest =
              new fm(
                  request.q, info.p, info.s,
                  request.r, request.w, request.v);

          if (yi.z0(duration, option)) {
            // When yi.z0 returns true, the lk built from c.a() goes into the fm's w field.
            apiRequest.w =
                new lk(
                    authRpcClient
                        .c
                        .a());
          }

          authRpcClient
              .c
              .e(
                  signedUpSomething,
                  listener,
                  duration,
                  option);
          kg client =
              authRpcClient
                  .b_4;
          final ik local =
              authRpcClient.c;
          fk cachingListener = new fk(local, listener, signedUpSomething);

          Preconditions.checkNotNull(apiRequest);
          Preconditions.checkNotNull(cachingListener);
          // The fk built from yi.c, the listener and the key is wrapped in a wf for client.a_4.o.
          client.a_4.o(
              apiRequest,
              new wf(cachingListener));
          break;
        }
      // Code 134 checks the same b.i.c.q.b0 fields as 132, but it uses no key and calls client.a_4
      // directly.
      case 134:
        {
          tc request = f3.a(data, tc.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          yi authRpcClient = (yi) this;
          Preconditions.checkNotNull(request);
          Preconditions.checkNotNull(callback);

          kg client = authRpcClient.b_4;
          b.i.c.q.b0 info = request.p;
          Preconditions.checkNotEmpty(info.q);
          Preconditions.checkNotEmpty(info.p);
          vk apiRequest = new vk(request.q, info.p, info.q);

          ui listener = new ui(callback, yi.a_4);

          Preconditions.checkNotNull(apiRequest);
          Preconditions.checkNotNull(listener);
          // A literal null is passed as the first argument of e, ahead of the vk and the vf
          // handler.
          client
              .a_4
              .e(
                  null,
                  apiRequest,
                  new vf(client, listener));
          break;
        }
      // Code 135 requires non-empty p and q and a non-null payload from request.r.
      case 135:
        {
          ne request = f3.a(data, ne.CREATOR);
          IBinder binder = data.readStrongBinder();
          if (binder != null) {
            IInterface iInterface =
                binder.queryLocalInterface(
                    "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
            if (iInterface instanceof fj) {
              callback = (fj) iInterface;
            } else {
              callback = new dj(binder);
            }
          }
          yi authRpcClient = (yi) this;
          Preconditions.checkNotNull(request);
          b.i.c.q.a payload = request.r;
          String first = request.p;
          String second = request.q;
          Preconditions.checkNotEmpty(first);
          Preconditions.checkNotEmpty(second);
          Preconditions.checkNotNull(payload);
          // The gl receives its arguments as payload, q, p, which reverses the order in which the
          // strings were read.
          gl apiRequest =
              new gl(
                  payload, second, first);

          kg client = authRpcClient.b_4;

          ui listener = new ui(callback, yi.a_4);

          Preconditions.checkNotNull(apiRequest);
          Preconditions.checkNotNull(listener);
          // The cg wraps only the listener for client.a_4.h.
          client.a_4.h(apiRequest, new cg(listener));
          break;
        }
      // Returning false tells the caller the code was not handled, and nothing is written to
      // reply.
      default:
        return false;
    }

    // Every handled case reaches this point, including the early-exit paths of 122, 130 and 133. A
    // Preconditions failure throws out of y0 before this line is reached.
    reply.writeNoException();
    return true;
  }
}

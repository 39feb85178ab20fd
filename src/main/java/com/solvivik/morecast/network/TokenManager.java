package com.solvivik.morecast.network;

import android.os.Looper;

import com.android.volley.toolbox.RequestFuture;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.PreferenceHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.request.PostSignupTemporary;
import com.solvivik.morecast.network.request.PostToken;
import com.solvivik.morecast.network.request.PostToken.TokenType;
import com.solvivik.morecast.network.response.SignupModel;
import com.solvivik.morecast.network.response.TokenModel;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * This class takes care of all fetching and stores user tokens
 */
public class TokenManager
{
    // ----- Variables ----- //
    
    private static TokenManager mInstance    = null;
    private String              accessToken  = null;
    private boolean             accessTokenRequestInProgress = false;
    
    private PreferenceHelper prefsHelper = null;
    
    // ----- Singleton methods ----- //
    
    public static TokenManager getInstance()
    {
        // Lazy creation is not synchronized, so two threads calling at the same time can each
        // build an instance.
        if( mInstance == null )
        {
            mInstance = new TokenManager();
        }
        
        return mInstance;
    }
    
    // ----- Constructor ----- //
    
    public TokenManager()
    {
        prefsHelper = MyApplication.get().getPreferenceHelper();
    }
    
    // ----- Public Methods ----- //
    
    /**
     * This method should NEVER EVER execute on main thread - so do not call it on main thread.
     */
    public String getAccessToken()
    {
        Utils.log( "TokenManager.getAccessToken" );
        
        // Blocking network calls with a 15 second wait happen below, so a main thread call is
        // refused with an exception.
        if( Looper.myLooper() == Looper.getMainLooper() )
        {
            throw new IllegalStateException( "getAccessToken must not be called on the main thread" );
        }
        
        /*
         * The following section takes care of concurrent threads trying to get the access token.
         * The first thread sees that accessToken is null, marks the request as in progress and fetches it with the fetchToken method.
         * Any following threads see that a request is in progress and wait. When the first thread has fetched the token it sets
         * accessToken and wakes the waiting threads, which then return the token from memory. Only one call to fetchToken is done.
         */
        
        // We synchronize on this to guard against concurrent requests for the same access token in parallel.
        synchronized( this )
        {
            // Wait until any previous call to getAccessToken has finished
            while( accessTokenRequestInProgress )
            {
                try
                {
                    wait();
                }
                catch( Throwable e ) {e.printStackTrace();}
            }

            // if we already have an accessToken in memory - return that.
            if( this.accessToken != null && !this.accessToken.equals( "" ) )
            {
                Utils.log( "TokenManager.getAccessToken: Returning accessToken from memory" );
                
                return this.accessToken;
            }
            
            // The flag is set while the lock is held, so only one thread goes on to fetch while
            // the others wait in the loop above.
            accessTokenRequestInProgress = true;
        }
        Utils.log( "TokenManager.getAccessToken: accessToken not there in memory, fetching Token" );
        
        // if we come until here then we don't have an accessToken in memory
        TokenType tokenTypeRequest;
        
        // No refresh token saved yet - fetch one first
        if( prefsHelper.getRefreshToken().equals( "" ) )
        {
            tokenTypeRequest = TokenType.REFRESH;
        }
        // A refresh token exists - fetch the access token
        else
        {
            tokenTypeRequest = TokenType.ACCESS;
        }
        
        // fetch a new token
        String fetchedToken = fetchToken( tokenTypeRequest );
        // The token is read back from preferences, because fetchToken saves what it receives
        // there.
        String _accessToken = "".equals( fetchedToken ) ? "" : prefsHelper.getAccessToken();
        
        synchronized( this )
        {
            this.accessToken = _accessToken;
            
            // The flag must always be cleared, or waiting threads would block forever; an
            // exception thrown by fetchToken would skip this.
            accessTokenRequestInProgress = false;

            // will break while loop in other(waiting) threads
            notifyAll();
        }
        
        // Read outside the lock, so a concurrent invalidate can make this return null.
        return this.accessToken;
    }
    
    /**
     * This method should NEVER EVER execute on main thread - so do not call it on main thread.
     */
    public String getRefreshToken()
    {
        Utils.log( "TokenManager.readRefreshToken" );
        
        if( Looper.myLooper() == Looper.getMainLooper() )
        {
            throw new IllegalStateException( "getRefreshToken must not be called on the main thread" );
        }
        
        // call fetchToken method since it will fetch it from SharedPreferences or from server through HTTP call as necessary
        String refreshToken = fetchToken( TokenType.REFRESH );
        
        return refreshToken;
    }
    
    // Temporary user
    private SignupModel mTempUser;

    public void setTemporaryUser(SignupModel user) {
        mTempUser = user;

        // save in preferences
        MyApplication.get().getPreferenceHelper().saveTemporaryUserId(user.getId());
        MyApplication.get().getPreferenceHelper().saveTemporaryPassword(user.getPassword());
    }

    public void removeTemporaryUser() {
        mTempUser = null;

        // remove from preferences
        MyApplication.get().getPreferenceHelper().removeTemporaryUserId();
        MyApplication.get().getPreferenceHelper().removeTemporaryPassword();
    }

    public SignupModel getTemporaryUser() {
        SignupModel fetchedTempUser;
        // When temp user is in memory (application is running):
        if( mTempUser != null)
        {
            Utils.log("Temporary user existed IN MEMORY - returning that, not making call");
            fetchedTempUser = mTempUser;
        } else {
            Utils.log( "Temporary user not existed in memory" );

            // Access temp user from preferences:
            String tempId = MyApplication.get().getPreferenceHelper().getTemporaryUserId();
            String tempPwd = MyApplication.get().getPreferenceHelper().getTemporaryPassword();
            Utils.log( "Temporary user id saved in SharedPreferences: id: " + tempId );

            fetchedTempUser = new SignupModel(tempId, tempPwd);

            // If missing any field in temporary user:
            if (fetchedTempUser == null || tempId == null || tempPwd == null) {
                try {
                    Utils.log("Temporary user not saved anywhere - making call");
                    // The scope user flag is cleared before creating a new temporary user.
                    MyApplication.get().getPreferenceHelper().removeIsScopeUser(); //  set is_scope_enduser to false
                    RequestFuture<SignupModel> future = RequestFuture.newFuture();
                    PostSignupTemporary req = new PostSignupTemporary(future, future);

                    MyApplication.get().getTempRequestQueue().add(req);

                    // Blocks for up to 15 seconds; on interruption, failure or timeout the method
                    // returns null.
                    fetchedTempUser = future.get(15L, TimeUnit.SECONDS);
                    setTemporaryUser(fetchedTempUser);
                    return fetchedTempUser;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                }
                fetchedTempUser = null;
            } else
            {
                Utils.log( "Temporary user returned from SharedPreferences" );
            }
        }
        return fetchedTempUser;
    }
    
    // ----- Private Methods ----- //
    
    private String fetchToken( final TokenType tokenType )
    {
        // fetch a token from shared preferences
        String _token;
        if (tokenType == TokenType.ACCESS) {
            _token = prefsHelper.getAccessToken();
        } else {
            _token = prefsHelper.getRefreshToken();
        }
        
        // check if accessToken expired, & if accessToken expired -> it has to be replaced with a new one
        boolean accessTokenExpired = false;
        // Expiry is only checked for access tokens; a stored refresh token is used as long as it
        // is not empty.
        if( tokenType == TokenType.ACCESS && prefsHelper.getExpireTime() < System.currentTimeMillis() )
        {
            accessTokenExpired = true;
        }
        
        Utils.log( "TokenManager.fetchToken" );
        Utils.log( "TokenManager.fetchToken: PostToken.TokenType: " + tokenType );
        Utils.log( "TokenManager.fetchToken: token present: " + ( _token != null && !_token.equals( "" ) ) );
        Utils.log( "TokenManager.fetchToken: accessTokenExpired: " + accessTokenExpired );
        
        // Throws NullPointerException if preferences return null rather than an empty string.
        if( _token.equals( "" ) || accessTokenExpired )
        {
            Utils.log( "TokenManager.fetchToken: TOKEN WAS NULL, making a call for new token" );
            _token = "";
            
            try
            {
                RequestFuture<TokenModel> future = RequestFuture.newFuture();
                PostToken req = new PostToken( tokenType, future, future );
                
                // Access token requests go to the main queue; refresh requests use the temp queue.
                if( tokenType == TokenType.ACCESS )
                {
                    Utils.log( "TokenManager.fetchAccessToken" );
                    MyApplication.get().getRequestQueue().add( req );
                }
                else
                {
                    Utils.log( "TokenManager.fetchRefreshToken" );
                    MyApplication.get().getTempRequestQueue().add( req );
                }
                TokenModel tokenModel = future.get( 15L, TimeUnit.SECONDS );
                
                // set access, refresh and expireTime
                if( tokenModel != null )
                {
                    String newAccessToken = tokenModel.getAccessToken();
                    String newRefreshToken = tokenModel.getRefreshToken();

                    // Access token, refresh token and expiry are saved together, so the next
                    // expiry check uses the new lifetime.
                    prefsHelper.saveRequestToken(newAccessToken, newRefreshToken, tokenModel.getExpiresIn());
                    if (tokenType == TokenType.ACCESS) {
                        _token = newAccessToken;
                    } else {
                        _token = newRefreshToken;
                    }
                }
                
            }
            catch( InterruptedException e )
            {
                e.printStackTrace();
            }
            catch( ExecutionException e )
            {
                e.printStackTrace();
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
        
        return _token;
    }

    /**
     * Clears the stored tokens and the copy in memory, so the next getAccessToken has to fetch
     * again.
     */
    public void invalidateToken()
    {
        MyApplication.get().getPreferenceHelper().invalidateToken();
        synchronized( this )
        {
            accessToken = null;
        }
    }
    
    /**
     * Only the access token is dropped; the refresh token stays stored for renewal.
     */
    public void invalidateAccessToken()
    {
        MyApplication.get().getPreferenceHelper().invalidateAccessToken();
        synchronized( this )
        {
            accessToken = null;
        }
    }

}

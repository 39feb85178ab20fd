/*
 * Has no members, so its type alone is all it holds.
 */
package holders;

public class DeleteUserProfileSuccessEvent {
}

/*
 * Raw, non-generic DomainCreateCmd subclass adding no members.
 */
package io.gitee.mightlin.common.domain.cmd;

public class VoidCreateCmd extends DomainCreateCmd {

}

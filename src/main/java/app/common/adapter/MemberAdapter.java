/*
 * Lists family members as single name rows, aligned to the end in Arabic locales and to the start
 * otherwise. The row matching the stored "account" preference shows the member's nickname, falling
 * back to the account. Other rows prefer the comment, then the nickname, then the account. Admin
 * members get a parenthesized manager suffix.
 */
package app.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.service.user.pojo.MemberInfo;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class MemberAdapter extends BaseAdapter
{
	/**
	 * Held by reference; a null list gives zero rows.
	 */
	private final List<MemberInfo> members;

	private final Context context;

	private final LayoutInflater inflater;

	public MemberAdapter(Context context, List<MemberInfo> members)
	{
		this.members = members;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		if (null != members)
		{
			return members.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		return members.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final MemberInfo member = members.get(position);
		MemberViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_my_family, null);
			holder = new MemberViewHolder();
			holder.nameText = convertView.findViewById(R.id.family_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (MemberViewHolder) convertView.getTag();
		}

		if (LocaleUtils.isArabic())
		{
			// Both branches set the gravity so a recycled row does not keep the alignment from its
			// previous use.
			holder.nameText.setGravity(Gravity.END);
		}
		else
		{
			holder.nameText.setGravity(Gravity.START);
		}
		// A member counts as the current user if either the user account or the email equals the
		// stored account.
		if (StringUtils.isEqual(member.getUserAccount(), AppPreferences.getString("account")) || StringUtils.isEqual(
				member.getEmail(), AppPreferences.getString("account")))
		{
			String nickName = member.getNickname();
			if (StringUtils.isEmpty(nickName))
			{
				nickName = member.getUserAccount();
			}

			String adminMarking = "";
			if (member.isAdminAccount())
			{
				// For example, a nickname "Sam" becomes "Sam(" plus the manager string plus ")".
				adminMarking = "(" + context.getResources().getString(R.string.family_manager) + ")";
			}
			holder.nameText.setText(nickName + adminMarking);
		}
		else
		{
			String name = member.getUserAccount();
			// Example: comment "Dad" with nickname "Sam" shows "Dad". With both empty, the user
			// account is shown.
			if (!TextUtils.isEmpty(member.getComment()))
			{
				name = member.getComment();
			}
			else if (!TextUtils.isEmpty(member.getNickname()))
			{
				name = member.getNickname();
			}

			String adminMarking = "";
			if (member.isAdminAccount())
			{
				adminMarking = "(" + context.getResources().getString(R.string.family_manager) + ")";
			}
			holder.nameText.setText(name + adminMarking);
		}
		return convertView;
	}

	final private static class MemberViewHolder
	{
		TextView nameText;
	}

}
